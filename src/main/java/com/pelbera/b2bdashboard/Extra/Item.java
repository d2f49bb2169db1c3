package com.pelbera.b2bdashboard.Extra;

import android.graphics.drawable.Drawable;

import java.util.Comparator;

/**
 * One dashboard entry with its icon, link, label and grid placement. It also acts as its own
 * comparator, ordering entries by position.
 */
public class Item implements Comparator<Item> {


    private String faviconUrl;
    private Drawable image;
    private String urlPath;
    private String Label;
    private String type;
    private int pageNumber;
    /**
     * Position, column and row are boxed and may be null.
     */
    private Integer position;
    private Integer columnNumber;
    private Integer rowNumber;


    public Drawable getImage() {
        return image;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public void setUrlPath(String urlPath) {
        this.urlPath = urlPath;
    }

    public String getLabel() {
        return Label;
    }

    public void setLabel(String label) {
        Label = label;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFaviconUrl() {
        return faviconUrl;
    }

    public void setFaviconUrl(String faviconUrl) {
        this.faviconUrl = faviconUrl;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public Integer getColumnNumber() {
        return columnNumber;
    }

    public Integer getRowNumber() {
        return rowNumber;
    }

    public void setColumnNumber(Integer columnNumber) {
        this.columnNumber = columnNumber;
    }

    public void setRowNumber(Integer rowNumber) {
        this.rowNumber = rowNumber;
    }


    @Override
    public int compare(Item lhs, Item rhs) {
        // Sorts ascending by position. Equal positions compare as 0, so a stable sort such as
        // Collections.sort keeps their order. A null position throws NullPointerException when
        // unboxed.
        return lhs.getPosition().compareTo(rhs.getPosition());
    }

    @Override
    public String toString() {
        // Column and row numbers are not included.
        return "Item{" +
                "faviconUrl='" + faviconUrl + '\'' +
                ", image=" + image +
                ", urlPath='" + urlPath + '\'' +
                ", Label='" + Label + '\'' +
                ", type='" + type + '\'' +
                ", pageNumber=" + pageNumber +
                ", position='" + position + '\'' +
                '}';
    }
}
