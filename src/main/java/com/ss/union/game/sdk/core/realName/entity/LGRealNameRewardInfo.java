package com.ss.union.game.sdk.core.realName.entity;

/**
 * A reward for verifying the real name; the server gives none, so callbacks get null.
 */
public class LGRealNameRewardInfo {
}
