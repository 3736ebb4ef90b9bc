/*
 * Exercises ordering and paying against CourseServer. An order is submitted and its total read,
 * then a payment configuration is asked for per channel code, and the unpaid list and the details
 * are checked to still hold the order. The order number from the first callback feeds every later
 * request. Refusals arrive as onErrorStatus with the server's message as the first argument. One
 * test feeds CouponListSuccessConsumer directly, with no request at all.
 */
package com.online.course.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.online.course.bean.CouponBean;
import com.online.course.bean.OrderBean;
import com.online.course.bean.PayConfigBean;
import com.online.course.bean.PayOrderBean;
import com.online.course.bean.RechargeBean;
import com.online.course.network.status.PayOrderStatus;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Buying a course (the order, how to pay it, the order list and details), coupons and recharging. */
public class OrdersTest extends StandInCase {

    @Test
    @SuppressWarnings("unchecked")
    public void anOrderIsPaidThroughWeChatOrAlipayAndStaysUnpaid() throws Exception {
        register();
        PayOrderStatus status = status(PayOrderStatus.class);
        ApiWork.INSTANCE.submitOrder(request("course_id", 3), status);
        PayOrderBean order = await("onSuccessOrderStatus").arg(0);
        assertEquals("600.00", order.getOrder_total());

        status = status(PayOrderStatus.class);
        ApiWork.INSTANCE.paymentConfiguration(request("code", "weixin", "order_sn", order.getOrder_sn()), status);
        PayConfigBean wechat = await("onSuccessConfigStatus").arg(0);
        assertEquals("Wechat", wechat.getChannel());
        // For "weixin" the prepay id is the order number prefixed with "wx", and the Alipay config
        // stays null, so a mix-up between the two configs fails here.
        assertEquals("wx" + order.getOrder_sn(), wechat.getWeiXinConfig().getPrepayid());
        assertNull(wechat.getZhiFuBaoConfig());

        status = status(PayOrderStatus.class);
        ApiWork.INSTANCE.paymentConfiguration(request("code", "Alipay", "order_sn", order.getOrder_sn()), status);
        PayConfigBean alipay = await("onSuccessConfigStatus").arg(0);
        assertEquals("AlipayOnline", alipay.getChannel());
        // The Alipay config is a string, searched for the out_trade_no field carrying the order
        // number; the string itself is the failure message so it can be read.
        assertTrue(alipay.getZhiFuBaoConfig(), alipay.getZhiFuBaoConfig().contains("\"out_trade_no\":\"" + order.getOrder_sn() + "\""));

        // RetrofitStatus is generic, so the raw Class gives an unchecked conversion, which is why
        // the method suppresses those warnings.
        RetrofitStatus<List<OrderBean>> orders = status(RetrofitStatus.class);
        // pay_status 0 asks for unpaid orders, and the order just submitted is expected first in
        // that list.
        ApiWork.INSTANCE.getMyOrderList(request("p", 1, "pay_status", 0), orders);
        List<OrderBean> unpaid = await("onSuccessStatus").arg(0);
        assertEquals(order.getOrder_sn(), unpaid.get(0).getOrder_sn());
        assertEquals("Brian Clark", unpaid.get(0).getTeacher());

        RetrofitStatus<OrderBean> details = status(RetrofitStatus.class);
        ApiWork.INSTANCE.getOrderDetails(request("order_id", order.getOrder_id()), details);
        assertEquals(0, ((OrderBean) await("onSuccessStatus").arg(0)).getPay_status());
    }

    @Test
    public void payingFromAnEmptyBalanceOrBuyingTwiceIsRefused() throws Exception {
        register();
        PayOrderStatus status = status(PayOrderStatus.class);
        ApiWork.INSTANCE.submitOrder(request("course_id", 1), status);
        PayOrderBean order = await("onSuccessOrderStatus").arg(0);
        status = status(PayOrderStatus.class);
        ApiWork.INSTANCE.paymentConfiguration(request("code", "balance", "order_sn", order.getOrder_sn()), status);
        // The freshly registered account has a balance of 0.00, as the recharge test shows, so the
        // "balance" code is refused instead of giving a config.
        assertEquals("Your balance is not enough", await("onErrorStatus").arg(0));

        // logIn replaces the token with the seeded student's, who already holds course 1, so
        // submitting it again is refused.
        logIn();
        status = status(PayOrderStatus.class);
        ApiWork.INSTANCE.submitOrder(request("course_id", 1), status);
        assertEquals("You have already bought this course", await("onErrorStatus").arg(0));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void couponsByStatus() throws Exception {
        register();
        // Both requests are built before the first is sent, as when a second screen asks while the first request is on its way.
        NetRequest usableRequest = request("p", 1, "type", 0);
        NetRequest expiredRequest = request("p", 1, "type", 2);
        RetrofitStatus<List<CouponBean>> status = status(RetrofitStatus.class);
        // Sent only after the second request was built, so the checks below show that building the
        // expired request did not change what this one asks for.
        ApiWork.INSTANCE.getCouponListApi(usableRequest, status);
        List<CouponBean> usable = await("onSuccessStatus").arg(0);
        assertEquals(2, usable.size());
        assertEquals(1000, usable.get(0).getCondition());

        status = status(RetrofitStatus.class);
        ApiWork.INSTANCE.getCouponListApi(expiredRequest, status);
        List<CouponBean> expired = await("onSuccessStatus").arg(0);
        // type 2 returns coupons whose own status is 2, with the amount as a string such as
        // "50.00".
        assertEquals("50.00", expired.get(0).getMoney());
        assertEquals(2, expired.get(0).getStatus());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aCouponListWithoutAMessageStillArrives() throws Exception {
        RetrofitStatus<List<CouponBean>> status = status(RetrofitStatus.class);
        List<CouponBean> coupons = new ArrayList<>();
        // The result carries code 1, a null message and a list; the consumer must still report
        // onSuccessStatus with that very list object.
        new CouponListSuccessConsumer(status).accept(new ResponseResult<>(1, null, coupons));
        // The consumer calls the status at once, so call is read directly with no await.
        assertEquals("onSuccessStatus", call.name);
        assertSame(coupons, call.arg(0));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void rechargeListsTheOptionsAndPaysThroughWeChat() throws Exception {
        register();
        RetrofitStatus<RechargeBean> status = status(RetrofitStatus.class);
        ApiWork.INSTANCE.getRechargeList(request(), status);
        RechargeBean account = await("onSuccessStatus").arg(0);
        assertEquals("0.00", account.getAccount());
        assertEquals(3, account.getList().size());

        PayOrderStatus pay = status(PayOrderStatus.class);
        ApiWork.INSTANCE.rechargeConfigPay(request("code", "weixin", "recharge_id", 2), pay);
        PayConfigBean config = await("onSuccessConfigStatus").arg(0);
        // Only the "wxRC" prefix is checked; the id itself is the failure message.
        assertTrue(config.getWeiXinConfig().getPrepayid(), config.getWeiXinConfig().getPrepayid().startsWith("wxRC"));
    }
}
