/*
 * Pairs an id with a label for the picker, which shows only the label while the id stays with the
 * item.
 */
package com.obdefen.cskc.bean;

import com.contrarywind.interfaces.IPickerViewData;

/**
 * An item of the restroom status picker.
 */
public class CardBean implements IPickerViewData {
    private int id;
    private String cardNo;

    public CardBean(int id, String cardNo) {
        this.id = id;
        this.cardNo = cardNo;
    }

    @Override
    public String getPickerViewText() {
        return cardNo;
    }
}
