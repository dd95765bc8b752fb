/*
 * Four integer codes naming home feed kinds, passed through callbacks.
 */
package com.bellerio.activity.home;

public interface HomeDynamicType {
    int TYPE_DYNAMIC = 1;
    int TYPE_KNOWLEDGE = 2;
    int TYPE_FOLLOW = 3;
    int TYPE_RECOMMEND = 4;
}
