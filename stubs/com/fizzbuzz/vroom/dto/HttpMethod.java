// Stand-in for the vroom dto library's com.fizzbuzz.vroom.dto.HttpMethod (the library is not
// published): the request methods a DTO is validated for.
package com.fizzbuzz.vroom.dto;

public enum HttpMethod {
    GET,
    POST,
    PUT,
    DELETE
}
