/*
 * Holds one stored push message with an id, its content and its receive time. id has a setter but
 * no getter, so it can be assigned but read only reflectively. createtime is a string whose format
 * is set by whoever fills it.
 */
package com.draradex.android.elvms.driver.interfaceclass.entity;

import com.draradex.android.elvms.driver.interfaceclass.BaseVo;

/**
 * 本地保存的推送历史消息
 */
public class HistoryMessage extends BaseVo {
    private Long id;
    /**
     * 消息内容
     */
    private String content;
    /**
     * 接收时间
     */
    private String createtime;

    public void setId(Long id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
}
