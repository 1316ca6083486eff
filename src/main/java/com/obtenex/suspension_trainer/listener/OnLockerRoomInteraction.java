/*
 * Receives locker-room user actions: picking a profile or a group, and clicks to jump to a place
 * or to open favorites. The profile and group arrive as nested types from two different DTO
 * classes.
 */
package com.obtenex.suspension_trainer.listener;

import com.velvotor.webservice.dto.ProductProfileDto;
import com.velvotor.webservice.dto.ProductProfilesPublicV1_1Dto;

public interface OnLockerRoomInteraction {
    void onUserSelectedAProfile(ProductProfilesPublicV1_1Dto.ProductProfileDto productProfile);

    void onUserSelectedAGroup(ProductProfileDto.ProductGroupDto group);

    void onUserClickedToJumpTo();

    void onUserClickedToFavorites();
}
