/*
 * Serializable category with an id, a name and a selection flag. The three constructors set
 * nothing, id and name, or all three; when it is not passed, isSelected stays false.
 */
package cn.melvirio.shengshiwang.bean;

import java.io.Serializable;

public class MoreDuoBaoCategory implements Serializable {
    private static final long serialVersionUID = 1L;
    public int id;//分类ID
    public String name;//分类名称
    public boolean isSelected;//是否选中

    public MoreDuoBaoCategory() {
    }

    public MoreDuoBaoCategory(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public MoreDuoBaoCategory(int id, String name, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.isSelected = isSelected;
    }
}
