/*
 * Exercises buying and paying: a course order through the confirm screen, both pay methods on the
 * resulting pay sheet, orders filtered by pay state, one order's details, coupons by state and
 * recharging. Neither pay attempt completes, so the new order is expected among the unpaid ones.
 * Screens start directly or through next, and every value the server supplies is awaited with
 * waitFor before it is read.
 */
package com.online.course.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.online.course.R;
import com.online.course.activity.education.CourseInformationActivity;
import com.online.course.activity.order.ConfirmOrderActivity;
import com.online.course.activity.person.CouponActivity;
import com.online.course.activity.person.OrderActivity;
import com.online.course.activity.person.OrderDetailsActivity;
import com.online.course.activity.person.RechargeActivity;

import org.junit.Test;

public class OrderScreensTest extends ScreenCase {

    @Test
    public void buyACourseWithWeChatOrAlipayAndTheOrderStaysUnpaid() throws Exception {
        loggedIn();
        // The course id goes in as the "course_id" extra, which tells the screen which course to
        // fetch.
        CourseInformationActivity info = start(CourseInformationActivity.class,
                new Intent(app(), CourseInformationActivity.class).putExtra("course_id", 3));
        waitFor("the course", () -> text(info, R.id.courseNameTv).equals("Reading Club"));
        click(info, R.id.sign_up_tv);
        ConfirmOrderActivity confirm = (ConfirmOrderActivity) next(info);
        assertEquals("Course: Reading Club", text(confirm, R.id.course_name_tv));
        assertEquals("2 lessons", text(confirm, R.id.course_num_tv));
        // The subtotal shows one decimal here, while the pay sheet below shows two, so each format
        // is checked as displayed.
        assertEquals("¥ 600.0", text(confirm, R.id.price_subtotal_tv));
        click(confirm, R.id.goToPay);
        // The pay sheet views exist only after the order is created, so findViewById returns null
        // until then.
        waitFor("the order and its payment choice", () -> confirm.findViewById(R.id.go_to_pay_tv) != null);
        assertEquals("¥ 600.00", text(confirm, R.id.pay_price_tv));
        click(confirm, R.id.weixin_ral);
        click(confirm, R.id.go_to_pay_tv);
        // Paying with WeChat shows no result on screen here; the only sign is that the prompt
        // stops showing.
        waitFor("WeChat's turn", () -> !confirm.getPromptDialog().isShowing());
        click(confirm, R.id.zhifubao_ral);
        click(confirm, R.id.go_to_pay_tv);
        // The Alipay attempt ends with the payment-failed prompt, which leaves the order unpaid.
        waitFor("Alipay's answer", () -> tip(confirm).equals(confirm.getString(R.string.payment_failed)));

        OrderActivity orders = start(OrderActivity.class);
        click(orders, R.id.toBePaidTv);
        RecyclerView list = orders.findViewById(R.id.orderRv);
        // rowWith lays out every row, so the order is found wherever the server places it in the
        // list.
        waitFor("the unpaid order", () -> rowWith(list, R.id.order_name_Tv, "Reading Club") != null);
        View order = rowWith(list, R.id.order_name_Tv, "Reading Club");
        assertEquals(orders.getString(R.string.to_be_paid), text(order.findViewById(R.id.order_status_tv)));
    }

    /** Whether every order in the list shows this pay state. */
    private static boolean allShow(RecyclerView list, String state) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (!text(row(list, i).findViewById(R.id.order_status_tv)).equals(state)) {
                return false;
            }
        }
        // An empty list gives false, so waiting on allShow also waits for the list to load; for
        // example, zero orders never satisfy it.
        return list.getAdapter().getItemCount() > 0;
    }

    @Test
    public void ordersByPayStateAndAnOrdersDetails() throws Exception {
        loggedIn();
        OrderActivity orders = start(OrderActivity.class);
        RecyclerView list = orders.findViewById(R.id.orderRv);
        click(orders, R.id.paidTv);
        waitFor("the paid orders", () -> allShow(list, orders.getString(R.string.paid)));
        click(rowWith(list, R.id.order_name_Tv, "Grammar Workshop"));
        OrderDetailsActivity details = (OrderDetailsActivity) next(orders);
        waitFor("the order", () -> text(details, R.id.order_pay_status_tv).equals(details.getString(R.string.paid)));
        assertEquals("Course: Grammar Workshop", text(details, R.id.order_course_name_tv));
        assertEquals("Teacher: Amy Foster", text(details, R.id.order_course_teacher_tv));
        // A paid order hides its pay button on the details screen.
        assertEquals(View.GONE, details.findViewById(R.id.order_go_pay_tv).getVisibility());

        click(orders, R.id.toBePaidTv);
        // This account may have no unpaid orders, so an empty tab passes too; otherwise every row
        // must be unpaid.
        waitFor("no paid order among the unpaid", () -> list.getAdapter().getItemCount() == 0 || allShow(list, orders.getString(R.string.to_be_paid)));
    }

    @Test
    public void couponsByState() throws Exception {
        loggedIn();
        CouponActivity coupons = start(CouponActivity.class);
        RecyclerView list = coupons.findViewById(R.id.couponRv);
        // The tabs reload the same RecyclerView, so the wait on the item count tells when each
        // tab's data has arrived. Row 0 has a minimum spend, while row 1 has none.
        waitFor("the usable coupons", () -> list.getAdapter().getItemCount() == 2);
        assertEquals("¥ 100.00", text(row(list, 0).findViewById(R.id.moneyTv)));
        assertEquals("For orders over ¥ 1000", text(row(list, 0).findViewById(R.id.conditionsOfUseTv)));
        assertEquals(coupons.getString(R.string.unconditional), text(row(list, 1).findViewById(R.id.conditionsOfUseTv)));
        click(coupons, R.id.expiredTv);
        waitFor("the expired coupon", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("¥ 50.00", text(row(list, 0).findViewById(R.id.moneyTv)));
        assertEquals(coupons.getString(R.string.expired), text(row(list, 0).findViewById(R.id.useTv)));
        click(coupons, R.id.usedTv);
        waitFor("no used coupon", () -> list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void rechargeOffersWeChatAndAlipayOnly() throws Exception {
        loggedIn();
        RechargeActivity recharge = start(RechargeActivity.class);
        RecyclerView options = recharge.findViewById(R.id.currencyRv);
        // Three amounts are listed; row 1 is the one picked, and its price appears as ¥ 500.00 on
        // the pay sheet below.
        waitFor("the amounts", () -> options.getAdapter().getItemCount() == 3);
        assertEquals("0.00", text(recharge, R.id.currencyNumTv));
        assertEquals("30.00 coins extra", text(row(options, 1).findViewById(R.id.detailTv)));
        click(row(options, 1));
        click(recharge, R.id.rechargeTv);
        assertEquals("¥ 500.00", text(recharge, R.id.pay_price_tv));
        // The balance option is hidden when recharging, which leaves only the two outside pay
        // methods.
        assertEquals(View.GONE, recharge.findViewById(R.id.money_ral).getVisibility());
        click(recharge, R.id.weixin_ral);
        click(recharge, R.id.go_to_pay_tv);
        waitFor("WeChat's turn", () -> !recharge.getPromptDialog().isShowing());
        click(recharge, R.id.zhifubao_ral);
        click(recharge, R.id.go_to_pay_tv);
        waitFor("Alipay's answer", () -> tip(recharge).equals(recharge.getString(R.string.payment_failed)));
    }

    @Test
    public void rechargeTappedWithNoAmountsListedOpensNoPayment() throws Exception {
        // No log-in here, so the amount list request is refused with the log-in prompt and no
        // amounts are listed.
        RechargeActivity recharge = start(RechargeActivity.class);
        waitFor("the list refused", () -> tip(recharge).equals("Please log in first"));
        click(recharge, R.id.rechargeTv);
        // With no amount chosen the pay sheet is never inflated, so its price view does not exist.
        assertNull(recharge.findViewById(R.id.pay_price_tv));
    }
}
