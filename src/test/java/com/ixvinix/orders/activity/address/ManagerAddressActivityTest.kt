/*
 * Walks one user's address book through add, edit, make-default and delete. After each step it
 * checks both the rows on screen and the stub server's addresses table. Rows are located by the
 * address text they show, and the first matching row is used. fill() is shared by the add and edit
 * steps and waits for the edit screen to close before the list is checked.
 */
package com.ixvinix.orders.activity.address

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.base.app.util.BARouter
import com.ixvinix.orders.R
import com.zalrelin.contact.time.host.AppHost
import com.zalrelin.contact.time.host.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import stubserver.ApiServer

/** The address book: add, edit, make default, delete. */
@RunWith(AppTestRunner::class)
class ManagerAddressActivityTest {

    @Before
    fun seed() {
        AppHost.startServers()
        ApiServer.state().reset()
    }


    /**
     * Only rows currently attached to the RecyclerView are scanned, so an address scrolled off
     * screen counts as absent; a null result is also how deletion is checked.
     */
    private fun row(list: RecyclerView, address: String): View? = (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { row -> AppHost.views(row) { it is TextView && it.text == address }.isNotEmpty() }

    /**
     * Save is pressed only after all three fields are set. Waiting for the screen to finish keeps
     * the next list check from racing the save.
     */
    private fun fill(edit: EditAddressActivity, name: String, phone: String, address: String) {
        edit.findViewById<EditText>(R.id.contact_name).setText(name)
        edit.findViewById<EditText>(R.id.contact_phone).setText(phone)
        edit.findViewById<EditText>(R.id.contact_addr).setText(address)
        edit.findViewById<View>(R.id.save).performClick()
        assertTrue(AppHost.await { edit.isFinishing })
    }

    @Test
    fun addressesAreAddedEditedMadeDefaultAndDeleted() {
        AppHost.logIn("1")
        BARouter.build("/address/activity/manageAddress").withString("user_id", "1").navigation()
        AppHost.follow()
        val screen = AppHost.top() as ManagerAddressActivity
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // The seeded address must appear before the add button is used.
        assertTrue(AppHost.await { row(list, "杭州市西湖区文三路1号") != null })

        screen.findViewById<View>(R.id.order_address_add).performClick()
        AppHost.follow()
        fill(AppHost.top() as EditAddressActivity, "林晓", "13800000001", "宁波市海曙区中山路8号")
        assertTrue(AppHost.await { row(list, "宁波市海曙区中山路8号") != null })
        val added = ApiServer.state().find("addresses", "addressDetailed", "宁波市海曙区中山路8号")!!
        // The new row must be stored under user 1, the user logged in and routed with.
        assertEquals("1", added.get("userId").asString)

        row(list, "宁波市海曙区中山路8号")!!.findViewById<View>(R.id.address_edit).performClick()
        AppHost.follow()
        val edit = AppHost.top() as EditAddressActivity
        assertEquals("宁波市海曙区中山路8号", edit.findViewById<EditText>(R.id.contact_addr).text.toString())
        fill(edit, "林晓", "13800000001", "宁波市海曙区中山路18号")
        assertTrue(AppHost.await { row(list, "宁波市海曙区中山路18号") != null })
        // Editing changes the same stored address rather than adding another: the found object
        // reads the new text, and user 1 still has two addresses.
        assertEquals("宁波市海曙区中山路18号", added.get("addressDetailed").asString)
        assertEquals(2, ApiServer.state().table("addresses").count { it.get("userId").asString == "1" })

        row(list, "宁波市海曙区中山路18号")!!.findViewById<View>(R.id.address_default).performClick()
        // Making the new address default is expected to clear the flag on address 501, both on the
        // server and on that row's toggle, so one default remains.
        assertTrue(AppHost.await { row(list, "宁波市海曙区中山路18号")!!.findViewById<View>(R.id.address_default).isSelected })
        assertEquals("1", added.get("addressDefault").asString)
        assertEquals("0", ApiServer.state().find("addresses", "id", "501")!!.get("addressDefault").asString)
        assertFalse(row(list, "杭州市西湖区文三路1号")!!.findViewById<View>(R.id.address_default).isSelected)

        row(list, "杭州市西湖区文三路1号")!!.findViewById<View>(R.id.address_delete).performClick()
        assertTrue(AppHost.await { row(list, "杭州市西湖区文三路1号") == null })
        // Delete must remove the row from the list and address 501 from the server.
        assertNull(ApiServer.state().find("addresses", "id", "501"))
    }
}
