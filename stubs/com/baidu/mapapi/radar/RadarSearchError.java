/*
 * Replacement for the Baidu radar SDK's result codes (not served here); the game reads the ordinal,
 * and the first constant means no error.
 */
package com.baidu.mapapi.radar;

public enum RadarSearchError {
	NO_ERROR, NO_USER_ID
}
