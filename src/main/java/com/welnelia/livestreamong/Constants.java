/*
 * Holds server endpoints and user-facing message strings as static constants.
 */
package com.welnelia.livestreamong;

public class Constants {
    public static final String BASE_URL="https://www.stream-backend.example:4443/";
    /**
     * Written out in full, so changing BASE_URL does not update it.
     */
    public static final String LINK="https://www.stream-backend.example:4443/link";
    /**
     * The endpoints from here to CAMERA append a path to BASE_URL, so SCHEDULED_EVENTS_URL is
     * BASE_URL followed by "schedule".
     */
    public static final String SCHEDULED_EVENTS_URL=BASE_URL+"schedule";
    public static final String DELETE=BASE_URL+"delete";
    public static final String ADD=BASE_URL+"add";
    public static final String CAMERA=BASE_URL+"cam";
    public static final String VALID="To view a live please enter or paste valid url shared by your friends/loved ones";
    public static final String DATE_TIME="Please select date and time";
    public static final String CANCEL="Canceled";
    public static final String NAME_TOO_LONG="User name should not be more than 20";
    /**
     * Chat uses its own port and plain http, and does not follow BASE_URL.
     */
    public static final String BASE_URL_CHAT ="http://www.stream-backend.example:7000/";
}
