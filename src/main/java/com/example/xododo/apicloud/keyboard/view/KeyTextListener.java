package com.example.xododo.apicloud.keyboard.view;

/**
 * 按键文字侦听器
 */

public interface KeyTextListener {
    /**
     * 当前文本
     */
    void onCurrentText(String text);
}
