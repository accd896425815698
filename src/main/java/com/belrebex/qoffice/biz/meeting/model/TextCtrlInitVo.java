/*
 * Holds input limits for a text control: whether a default value exists and what it is, a type,
 * hint text, a maximum length, an input type and a line-break flag.
 * MeetingMapperImpl.aceToVo(TextCtrlInit) returns a fresh instance, so the values it hands out are
 * these field defaults.
 */
package com.belrebex.qoffice.biz.meeting.model;

/**
 * @description: 文本类型控件输入限制信息
 */
public class TextCtrlInitVo {
   
   /**
    * hasDefault_ is not tied to defaultValue_; setting one leaves the other unchanged.
    */
   private boolean hasDefault_      = false;
   private String  defaultValue_;
   /**
    * Unless set, type_ is 1, maxLength_ is 200, inputType_ is 10 and changeLine_ is true, while
    * defaultValue_ and hint_ stay null.
    */
   private int     type_            = 1;
   private String  hint_;
   private int     maxLength_       = 200;
   private int      inputType_ = 10;
   private boolean changeLine_ = true;

    public String getDefaultValue_() {
        return defaultValue_;
    }

    public String getHint_() {
        return hint_;
    }

    public int getInputType_() {
        return inputType_;
    }

    public int getMaxLength_() {
        return maxLength_;
    }

    public int getType_() {
        return type_;
    }

    public boolean isChangeLine_() {
        return changeLine_;
    }

    public boolean isHasDefault_() {
        return hasDefault_;
    }

    public void setChangeLine_(boolean changeLine_) {
        this.changeLine_ = changeLine_;
    }

    public void setDefaultValue_(String defaultValue_) {
        this.defaultValue_ = defaultValue_;
    }

    public void setHasDefault_(boolean hasDefault_) {
        this.hasDefault_ = hasDefault_;
    }

    public void setHint_(String hint_) {
        this.hint_ = hint_;
    }

    public void setInputType_(int inputType_) {
        this.inputType_ = inputType_;
    }

    public void setMaxLength_(int maxLength_) {
        this.maxLength_ = maxLength_;
    }

    public void setType_(int type_) {
        this.type_ = type_;
    }
}
