package com.lanvalix.dialog;

/**
 * 封装对话框操作
 */
public class CommonDialogUtils extends DialogBuilder {

}
