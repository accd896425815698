package com.belrebex.qoffice.biz.rolodex.model;

import java.io.Serializable;

/**
 * A business card saved in the card holder (rolodex): the person's name, mobile and department,
 * and the card it was read from.
 */
public class RolodexVo implements Serializable {
    private String cardId;
    private String name;
    private String mobile;
    private String department;

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    private Card card;

    /** The card this entry was read from (its id and the photo on it); null when none is kept. */
    public Card getCard() {
        return card;
    }

    public void setCard(Card card) {
        this.card = card;
    }

    /**
     * A scanned business card: its id in the card holder and the address of the head photo
     * taken from it.
     */
    public static class Card implements Serializable {
        private String cardId;
        private String headAddress;

        public String getCardId() {
            return cardId;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public String getHeadAddress() {
            return headAddress;
        }

        public void setHeadAddress(String headAddress) {
            this.headAddress = headAddress;
        }
    }
}
