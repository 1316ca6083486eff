/*
 * Wraps a received poke push payload with three values kept only on the device: whether it has
 * been read, a local numeric ID and the time it was received. These extras start as false, 0 and 0
 * and change only through their setters, since neither constructor takes them. The second
 * constructor builds a LocalPoke from an existing payload.
 */
package com.obtenex.suspension_trainer.model;

import com.velvotor.webservice.dto.ProductDto;
import com.velvotor.webservice.dto.PushPayLoad.PokePushPayLoadDtoV2_0;

import java.util.List;

public class LocalPoke extends PokePushPayLoadDtoV2_0 {
    private boolean mBeenRead;
    private long mID;
    private long mReceptionTime;

    public LocalPoke(String selfRef, String name, Type type, String subject,
                     String notificationMessage, String notificationImageRef,
                     String actionButtonText, NotificationActionType notificationAction,
                     String webViewUrl, LandingScreen landingScreen, PopupActionType popupAction,
                     String popupMessage, String popupImageRef,
                     String eventSearchActivityTypeRef, List<ProductDto> products) {
        super(selfRef, name, type, subject, notificationMessage, notificationImageRef, actionButtonText, notificationAction, webViewUrl, landingScreen, popupAction, popupMessage, popupImageRef, eventSearchActivityTypeRef, products);
    }

    /**
     * Reads each field of the given payload through its getter and passes them, in the same order
     * as the first constructor, to the parent constructor; the three local fields are left at
     * their defaults.
     */
    public LocalPoke(PokePushPayLoadDtoV2_0 poke) {
        super(poke.getSelfRef(), poke.getName(), poke.getType(), poke.getSubject(),
                poke.getNotificationMessage(), poke.getNotificationImageRef(),
                poke.getActionButtonText(), poke.getNotificationAction(), poke.getWebViewUrl(),
                poke.getLandingScreen(), poke.getPopupAction(), poke.getPopupMessage(),
                poke.getPopupImageRef(), poke.getEventSearchActivityTypeRef(), poke.getProducts());
    }

    public boolean hasBeenRead() {
        return mBeenRead;
    }

    public void setHasBeenRead(boolean beenRead) {
        this.mBeenRead = beenRead;
    }

    public long getID() {
        return mID;
    }

    public void setID(long ID) {
        this.mID = ID;
    }

    public long getReceptionTime() {
        return mReceptionTime;
    }

    public void setReceptionTime(long receptionTime) {
        this.mReceptionTime = receptionTime;
    }
}
