/*
 * Contract for main-screen state: back handling, top task, current tab, guide display.
 */
package com.renmelio.export_module_home.interfaces;

public interface IMainHomeInterface {

    void canBackPress(Boolean canBack);

    String  getTopTask();

    void resetTopTask();

    int getCurTabKey();

    void setIsShowGuide(Boolean isShowGuide);


}
