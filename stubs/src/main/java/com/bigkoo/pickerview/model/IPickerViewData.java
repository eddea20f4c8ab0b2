// 替身: Android-PickerView 3.x (com.bigkoo.pickerview) 的 IPickerViewData —— 选项在滚轮上显示的文字
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
