/*
 * Represents one picker option, where the name is both the stored label and the text the picker
 * shows, and the id is kept alongside it.
 */
package monster.com.cvh.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 选择器的一项
 */
public class PickDataBean implements IPickerViewData {

    private String name;
    private int id;

    public PickDataBean(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getPickerViewText() {
        // The picker displays whatever this returns, so the name is what the user sees.
        return name;
    }
}
