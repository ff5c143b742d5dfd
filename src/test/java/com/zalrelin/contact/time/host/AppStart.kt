package com.zalrelin.contact.time.host

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command (mvn -B test -Dtest=AppStart): the app started on its host, Robolectric, past the
 * 3 s splash; prints the activity that shows and saves target/screenshots/app-start.png.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        AppHost.launch()
        val top = AppHost.run(4000)!!
        val png = AppHost.screenshot(top, File(System.getProperty("screenshot.dir", "target"), "app-start.png"))
        println("showing: ${top.javaClass.name}")
        println("screen: ${png.absolutePath}")
    }
}
