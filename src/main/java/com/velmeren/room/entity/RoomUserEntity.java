package com.velmeren.room.entity;

import com.velmeren.base.data.BaseEntity;

/**
 * one user of the check's "roomuser" list; nothing reads its fields, so it names none.
 */
public class RoomUserEntity extends BaseEntity {
}
