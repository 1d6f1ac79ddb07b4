/*
 * Hooks for view setup and message handling that BaseActivity implements.
 */
package org.dorsaza.base;

import android.os.Message;

public interface BaseLogic {
	
    void iniView();

    void messageHandler(Message msg);

}
