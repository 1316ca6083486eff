/*
 * Adds a public posted time in long form to a base notification.
 */
package com.obtenex.suspension_trainer.model;

import com.velvotor.webservice.dto.NotificationDto;

/**
 *
 * DTO - Data Transfer Object
 *
 */
public class TrendingAppBaseNotification extends NotificationDto.BaseNotificationDto {
    public long postedTime;

}
