/*
 * Question holder whose public fields are all set by the one constructor, in the order id,
 * question, four options, answer, course. Because ans holds the right option's text rather than
 * its number, it matches the text of one of op1 to op4.
 */
package com.online.course.models;

/**
 * A quiz question of a course (quiz_tb); ans is the text of the right option.
 */
public class Quiz {
    public String qid;
    public String question;
    public String op1;
    public String op2;
    public String op3;
    public String op4;
    public String ans;
    public String course_id;

    public Quiz(String qid, String question, String op1, String op2, String op3, String op4, String ans, String course_id) {
        this.qid = qid;
        this.question = question;
        this.op1 = op1;
        this.op2 = op2;
        this.op3 = op3;
        this.op4 = op4;
        this.ans = ans;
        this.course_id = course_id;
    }
}
