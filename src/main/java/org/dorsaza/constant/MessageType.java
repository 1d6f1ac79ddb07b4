/*
 * Short codes placed in Message.what; BaseActivity.messageHandler handles only ERROR_INFO and
 * PROGRESSDIALOGOVER.
 */
package org.dorsaza.constant;

public interface MessageType {

	short MESSAGE_TYPE_ALERTDIALOG_SHOW = 0;
	short MESSAGE_TYPE_ANONYMITY_LOGIN = 1;

	short MESSAGE_TYPE_ENFORCE_UPDATA=2;
	short MESSAGE_TYPE_ERROR_INFO = 4;
	short MESSAGE_TYPE_UPDATA = 3;
	short MESSAGE_TYPE_PROGRESSDIALOGOVER = 7;
	short MESSAGE_TYPE_VISITOR = 9;

}
