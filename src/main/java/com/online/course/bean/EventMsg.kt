package com.online.course.bean

/**
 * What screens tell each other through EventBus: "event_update_token" (the account changed),
 * "event_add_student" (a student was added).
 */
class EventMsg(var name: String?)
