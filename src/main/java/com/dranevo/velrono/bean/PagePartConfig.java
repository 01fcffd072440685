/*
 * One configured page section: a title and content, a carousel interval and its list of items.
 */
package com.dranevo.velrono.bean;

import java.util.List;

public class PagePartConfig {
    public String partCd;
    public String title;
    public String content;
    public int carouselInterval;
    public List<PagePartItem> items;
}
