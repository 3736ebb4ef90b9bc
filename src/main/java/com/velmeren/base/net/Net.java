/*
 * Builds a dynamic proxy for a service interface so that calling one of its methods sends an HTTP
 * request. Each call reads the GET or POST annotation of the invoked method into two instance
 * fields, appends the annotation's path to the URL argument, and hands the request to
 * AsyncHttpUrlConnection. The response body is then either parsed by Gson into the callback's type
 * argument or passed on as text, and delivered to the NetService.Respose callback. parseMethod
 * writes those fields and execute reads them right after, so that order is required.
 */
package com.velmeren.base.net;

import android.text.TextUtils;
import android.util.Log;

import com.velmeren.utils.AsyncHttpUrlConnection;
import com.velmeren.utils.TypeUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;

import thirdpatry.elvishew.xlog.XLog;
import thirdpatry.gson.Gson;

public class Net {
    private final String TAG="net";
    private String mRequestMethod;
    private String mUrl;

    /**
     * Routes the result of one request. A transport error goes to onError with ERROR_REQUEST_FAIL,
     * and a body that fails to parse goes to onError with ERROR_RESPOSE_EXCEPTION. Everything else
     * goes to onSuccess with SUCCESS, and its message argument is the request message, not the
     * response.
     */
    private <T> void execute(String method, String actionUrl, String message, NetService.Respose<T> respose) {
        new AsyncHttpUrlConnection(method, actionUrl, message, new AsyncHttpUrlConnection.AsyncHttpEvents() {
            @Override
            public void onHttpError(String errorMessage) {
                // Frame 0 is getStackTrace and frame 1 is this method, so frame 2 supplies the
                // caller's line number for the log entry.
                XLog.e("request error = " + errorMessage, TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
                respose.onError(NetService.ERROR_REQUEST_FAIL, errorMessage);
            }

            @Override
            public void onHttpComplete(String response) {
                XLog.i("request success = " + response, TAG, Thread.currentThread().getStackTrace()[2].getLineNumber());
                // The first type argument reported for the callback decides how the body is
                // handled below.
                Type elementDataType = TypeUtil.getInterfaceType(respose, 0);
                Object data=null;
                // A callback typed with String receives the raw body; any other type is parsed
                // with Gson, and a parse failure is reported through onError.
                if (elementDataType != String.class) {
                    Gson gson =new Gson();
                    try {
                        data=gson.fromJson(response, elementDataType);
                    } catch (RuntimeException e) {
                        respose.onError(NetService.ERROR_RESPOSE_EXCEPTION, e.getMessage());
                        return;
                    }

                }else
                    data = response;

                respose.onSuccess(NetService.SUCCESS, message, (T) data);
                return;

            }


        }).send();

    }


    @SuppressWarnings("unchecked")
    public synchronized <T> T create(final Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                new InvocationHandler() {
                    //invoke 当一个动态代理对象调用一个方法时，这个方法的调用就会被转发为由 InvocationHandler 这个接口的 invoke 方法来进行调用
                    //Object proxy 被调教动态代理对象 Method method  当前执行的方法， Object[] args 参数
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args)
                            throws Throwable {
                        Log.i(TAG, "proxy = " + proxy.getClass() + "method = " + method);
                        for (int i = 0; i < args.length; i++) {
                            Log.i(TAG, "args = " + args[i]);
                        }
                        // The annotation path is appended to this base, so url "api" with
                        // GET("users") requests "api/users".
                        String url = (String) args[0];
                        String message = (String) args[1];

                        NetService.Respose<?> respose = (NetService.Respose<?>) args[2];
                        //真正注解解析的地方


                        //通过动态代理类获取当前执行的方法与参数     方法中的注解类型   和参数中的注解类型
                        parseMethod(method);
                        //真正的请求
                        execute(mRequestMethod, url + mUrl, message, respose);
                        // Proxy calls return null, so service methods should be void or have their
                        // return value ignored.
                        return null;
                    }
                });
    }

    /**
     * Visits every method annotation, letting each one update the request method and path, then
     * passes each parameter's annotations on. Without a GET or POST annotation, mRequestMethod
     * keeps its value from the previous call, or null on the first call.
     */
    private void parseMethod(Method method) {
        //整理获取方法的注解， 参数的类型， 参数的注解
        Annotation[] methodAnnotation = method.getAnnotations();
        Type[] parameterTypes = method.getGenericParameterTypes();
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        //解析方法上的注解
        for (Annotation annotation : methodAnnotation) {
            parseMethodAnnotation(annotation);
        }
        //解析参数上的注解
        for (int i = 0;
             parameterAnnotations != null & i < parameterAnnotations.length;
             i++) {
            parseParameterAnnotation(parameterTypes[i], parameterAnnotations[i]);
        }

    }

    private void parseMethodAnnotation(Annotation annotation) {
        String path = "";
        if (annotation instanceof GET) {
            mRequestMethod = "GET";
            path = ((GET) annotation).value();
        } else if (annotation instanceof POST) {
            mRequestMethod = "POST";
            path = ((POST) annotation).value();
        }
        // Every annotation rewrites mUrl. GET("users") gives "/users", while an empty value or an
        // annotation that is neither GET nor POST gives "".
        mUrl = !TextUtils.isEmpty(path) ? "/" + path : "";
    }

    private void parseParameterAnnotation(Type type, Annotation[] annotations) {
        for (Annotation annotation : annotations) {
            if (annotation instanceof Body) {
                Log.i(TAG, "");
            }
        }
    }


}
