package com.solbero.jyb.model.bean;

import java.io.Serializable;

/** One day of a week's recipe in the editor: its date ("yyyy-MM-dd") and the day's item, null until one is saved. */
public class EditCookBean implements Serializable {
    private String date = "";
    private CookItem item;

    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public CookItem getItem() { return item; }
    public void setItem(CookItem item) { this.item = item; }
}
