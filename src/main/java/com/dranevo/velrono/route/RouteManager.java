/*
 * Turns a module description into navigation. route opens an H5 page directly when the module has
 * a non-Weex h5Url, and otherwise fetches the full module detail; routeWeex always fetches, using
 * parameters supplied by a Weex page. A fetched module may show a maintenance toast, send the user
 * to login, or show a disclaimer first; otherwise jump hands it to the RouteTypeInterface
 * registered for its moduleCd. A single shared instance holds the route type objects.
 */
package com.dranevo.velrono.route;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.dranevo.velrono.activity.LoginActivity;
import com.dranevo.velrono.activity.WebViewActivity;
import com.dranevo.velrono.bean.AppModule;
import com.dranevo.velrono.config.DataInfaceConfig;
import com.dranevo.velrono.utils.StringUtil;
import com.dranevo.velrono.utils.ToastUtil;
import com.dranevo.velrono.volley.VolleyModel;
import com.dranevo.velrono.volley.VolleyResult;
import com.dranevo.velrono.widget.TipDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 路由管理
 */
public class RouteManager {
    /**
     * Created lazily; getInstance is synchronized, so concurrent first calls still create only one
     * instance.
     */
    private static RouteManager instance;
    /**
     * Field initializers run in declaration order, so these fields must stay above routeMap, whose
     * initializer puts them into the map; placed below it, the map would hold nulls.
     */
    RouteTypeHome routeTypeHome = new RouteTypeHome();
    RouteTypeOrder routeTypeOrder = new RouteTypeOrder();
    RouteTypeFinance routeTypeFinance = new RouteTypeFinance();
    RouteTypeH5 routeTypeH5 = new RouteTypeH5();
    RouteTypeProfile routeTypeProfile = new RouteTypeProfile();
    RouteTypeMessage routeTypeMessage = new RouteTypeMessage();

    public static synchronized RouteManager getInstance() {
        if (instance == null) {
            instance = new RouteManager();
        }

        return instance;
    }

    //路由mapping
    public Map<String, RouteTypeInterface> routeMap = new HashMap<String, RouteTypeInterface>() {
        {
            // Keys are moduleCd values. The code Register maps to a new RouteTypeLogin, the only
            // entry not kept in a field; codes with no entry, such as EtcHome or Carousel, make
            // jump do nothing.
            put(RouteConfig.Home, routeTypeHome);//首页
            put(RouteConfig.OrderManager, routeTypeOrder);//订单
            put(RouteConfig.FinanceManager, routeTypeFinance);//财务
            put(RouteConfig.H5, routeTypeH5);//H5
            put(RouteConfig.Profile, routeTypeProfile);//个人
            put(RouteConfig.Message, routeTypeMessage);//消息
            put(RouteConfig.Login, new RouteTypeLogin());//登陆

        }
    };

    /**
     * Fetches the module detail with the Weex page's parameters passed through unchanged, then
     * applies the same gates as route: maintenance message, login requirement, disclaimer, then
     * jump.
     */
    public void routeWeex(Map<String, String> mainParams, Context context) {
        VolleyModel.volleyGet(DataInfaceConfig.getInstance().getModuleDetail, mainParams,new VolleyResult(){
            @Override
            public void onSuccess(String content) {
                final AppModule appModule = JSON.parseObject(content, AppModule.class);
                // A response that parses to null ends routing with no message.
                if (appModule == null) return;
                //维护中
                if (!StringUtil.removeNull(appModule.maintCon).equals("")) {
                    ToastUtil.showToast(context, appModule.maintCon);
                } else if (appModule.showLogin == 1) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (!StringUtil.removeNull(appModule.disclaimerCon).equals("")) {//需要弹框
                    // With a disclaimer, jump runs only when the dialog's button is tapped.
                    TipDialog dialog = new TipDialog.Builder(context, appModule.disclaimerCon).ok("我知道了").build();
                    dialog.show();
                    dialog.setOnClickListener(new TipDialog.OnClickListener() {
                        @Override
                        public void onClick() {
                            jump(appModule, context);
                        }
                    });
                } else {
                    jump(appModule, context);
                }
            }

            @Override
            public void onFail(VolleyError error) {
                // Failures that VolleyModel.isRefused reports pass silently; all others show a
                // network error toast.
                if (!VolleyModel.isRefused(error)) {
                    ToastUtil.showToast(context, "当前网络异常，请稍后重试！");
                }
            }


        });

    }
    //路由
    public void route(final AppModule appModule, final Context context) {
        // A null module does nothing.
        if (appModule != null) {
            // Example: an h5Url with moduleType H5 opens WebViewActivity at once, while the same
            // URL with moduleType weex, in any letter case, goes to the detail request instead.
            if (!StringUtil.removeNull(appModule.h5Url).equals("")&&!StringUtil.removeNull(appModule.moduleType).equalsIgnoreCase(RouteConfig.weex)) {//h5优先外跳转
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("loadUrl", appModule.h5Url);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {//获取moduleInfo
                Map<String, String> mainParams = new HashMap<String, String>();
                // All five module fields are sent, each passed through StringUtil.removeNull.
                mainParams.put("moduleCd", StringUtil.removeNull(appModule.moduleCd));
                mainParams.put("refType", StringUtil.removeNull(appModule.refType));
                mainParams.put("refId", StringUtil.removeNull(appModule.refId));
                mainParams.put("inviteCode", StringUtil.removeNull(appModule.inviteCode));
                mainParams.put("activityCd", StringUtil.removeNull(appModule.activityCd));
             VolleyModel.volleyGet(DataInfaceConfig.getInstance().getModuleDetail, mainParams,new VolleyResult(){


                     @Override
                     public void onSuccess(String content) {
                         // This fetched module shadows the method's parameter, so the gates and
                         // jump act on the response, not on the caller's module.
                         final AppModule appModule = JSON.parseObject(content, AppModule.class);
                         if (appModule == null) return;
                         //维护中
                         if (!StringUtil.removeNull(appModule.maintCon).equals("")) {
                             ToastUtil.showToast(context, appModule.maintCon);
                         } else if (appModule.showLogin == 1) {
                             Intent intent = new Intent(context, LoginActivity.class);
                             intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                             context.startActivity(intent);
                         } else if (!StringUtil.removeNull(appModule.disclaimerCon).equals("")) {//需要弹框
                             TipDialog dialog = new TipDialog.Builder(context, appModule.disclaimerCon).ok("我知道了").build();
                             dialog.show();
                             dialog.setOnClickListener(new TipDialog.OnClickListener() {
                                 @Override
                                 public void onClick() {
                                     jump(appModule, context);
                                 }
                             });
                         } else {
                             jump(appModule, context);
                         }

                     }

                     @Override
                     public void onFail(VolleyError error) {
                         if (!VolleyModel.isRefused(error)) {
                             ToastUtil.showToast(context, "当前网络异常，请稍后重试！");
                         }
                     }


                 });

            }
        }

    }

    public void jump(AppModule appModule, Context context) {
        // Lookup is by exact moduleCd; an unknown or empty code finds no route type and the call
        // ends silently.
        RouteTypeInterface routeTypeInterface = routeMap.get(StringUtil.removeNull(appModule.moduleCd));
        if (routeTypeInterface != null) {
            routeTypeInterface.route(appModule, context);
        }
    }
}
