package com.velmeren.room.entity;

import com.velmeren.base.data.BaseEntity;

/**
 * one gift of the room's "trophy" list; nothing reads its fields, so it names none.
 */
public class TrophyEntity extends BaseEntity {
}
