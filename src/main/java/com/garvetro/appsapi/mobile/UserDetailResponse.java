/*
 * Declares no members, so it has only what User provides.
 */
package com.garvetro.appsapi.mobile;

public class UserDetailResponse extends User {
}
