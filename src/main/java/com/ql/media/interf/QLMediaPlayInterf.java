package com.ql.media.interf;

/**
 * The host Activity or fragment forwards each matching lifecycle callback here.
 */
public interface QLMediaPlayInterf {
    /*
     * 处理Activity 与 fragment中的生命周期
     * */
    void onBackPressed();

    void onFragmentPause(); // fragment onPause();

    void onFragmentResume();// fragment onResume();

    void onActivityPause(); // Activity onPause();

    void onActivityResume();// Activity onResume()

    void onActivityDestroy();// Activity onDestroy();


}
