/*
 * Declares GiftPromptDialog, a class with no fields or methods.
 */
package com.cymevo.xianliao.business.im.dialog;

public class GiftPromptDialog {
}
