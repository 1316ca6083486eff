/*
 * Wraps any push body in a uniform envelope made of three parts: a PUSH_TYPE tag, the body already
 * serialized to a JSON string, and a media type string naming that body's format.
 */
package com.velvotor.webservice.dto.PushPayLoad;

public class BasePayLoadDto {
    private PUSH_TYPE pushType;
    /**
     * The body is kept as text rather than as an object, so the envelope has the same shape
     * whatever body it carries.
     */
    private String jsonEncodedDTO;
    private String DTOMediaType;

    public BasePayLoadDto() {
    }

    public BasePayLoadDto(PUSH_TYPE pushType, String jsonEncodedDTO, String DTOMediaType) {
        this.pushType = pushType;
        this.jsonEncodedDTO = jsonEncodedDTO;
        this.DTOMediaType = DTOMediaType;
    }

    public PUSH_TYPE getPushType() {
        return pushType;
    }

    public void setPushType(PUSH_TYPE pushType) {
        this.pushType = pushType;
    }

    public String getJsonEncodedDTO() {
        return jsonEncodedDTO;
    }

    public void setJsonEncodedDTO(String jsonEncodedDTO) {
        this.jsonEncodedDTO = jsonEncodedDTO;
    }

    public String getDTOMediaType() {
        return DTOMediaType;
    }

    public void setDTOMediaType(String DTOMediaType) {
        this.DTOMediaType = DTOMediaType;
    }

    /**
     * Six kinds; nothing here checks that the tag, the JSON and the media type agree, so whoever
     * builds the envelope must keep them consistent.
     */
    public enum PUSH_TYPE {
        POKE,
        EVENT_PROMOTION,
        WALL_COMMENT,
        EVENT_CANCELLATION,
        EVENT_ALTERNATE_LOCATION,
        REGISTRATION_CHECK
    }
}
