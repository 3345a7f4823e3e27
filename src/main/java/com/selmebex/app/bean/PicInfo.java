/*
 * Serializable holder of a single file path that callers set and read back.
 */
package com.selmebex.app.bean;

import java.io.Serializable;

/** A picture to preview. */
public class PicInfo implements Serializable {
    private String filePath;

    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
}
