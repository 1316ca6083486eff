package com.velvotor.webservice.dto;

/**
 * Payment of a ClientSubscriptionDto. Nothing in the app reads its contents.
 */
public class PaymentDto {
}
