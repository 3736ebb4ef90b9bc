package com.velmeren.room.entity;

import com.velmeren.base.data.BaseEntity;

/**
 * the reply of ClientAPI/getserverarea; nothing reads its fields, so it names none.
 */
public class ServerAreaRespose extends BaseEntity {
}
