package com.pelmevia.customer.entitys;

import java.io.File;
import java.io.Serializable;

/**
 * A picture cell: a picked file (imgFile, imgPath) or a picture already on the server (imgUrl).
 * A bean with none of them is the "add" cell.
 */
public class ImageBean implements Serializable {
    private File imgFile;
    private String imgPath;
    private String imgUrl;

    public boolean isEmpty() {
        return imgFile == null && (imgPath == null || imgPath.equals("")) && (imgUrl == null || imgUrl.equals(""));
    }

    public File getImgFile() {
        return imgFile;
    }

    public void setImgFile(File imgFile) {
        this.imgFile = imgFile;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
