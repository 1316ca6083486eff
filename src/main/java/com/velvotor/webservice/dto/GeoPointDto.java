package com.velvotor.webservice.dto;

/**
 * The point a RegionDto is centred on. Nothing in the app reads its contents.
 */
public class GeoPointDto {
}
