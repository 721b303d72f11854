/*
 * Holds one row's title, text and image resource, starting with empty strings and image 0.
 */
package com.zenletec.cardiograph.support;

class ListItem {
    
    ListItem(ItemList itemList) {
        this.owner = itemList;
        this.title = "";
        this.text = "";
        this.image = 0;
    }

    final ItemList owner;
    
    public String title;
    
    public String text;
    
    public int image;
}
