package com.haibin.facedemo;

/**
 * 表情对象: the drawable that shows it and the text code (e.g. "[微笑]") that stands for it in a
 * diary's content. A blank filler has id 0 and an empty code.
 */
public class ChatEmoji {
    /**
     * 表情资源图片对应的ID
     */
    private int id;
    /**
     * 表情资源对应的文字描述
     */
    private String character;
    /**
     * 表情资源的文件名
     */
    private String faceName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public String getFaceName() {
        return faceName;
    }

    public void setFaceName(String faceName) {
        this.faceName = faceName;
    }
}
