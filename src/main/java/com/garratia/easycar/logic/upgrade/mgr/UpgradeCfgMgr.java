/*
 * Checks the server for a newer app build and records the user's answer to an upgrade prompt.
 * checkUpgradeCfg sends the installed version code through a VersionRequest. It then turns the
 * response event, result code and body into one ResultCode value for the listener. The request is
 * kept in mCheckUpdate so cancelRequest can stop it. The ask methods and clearUpgradeInfo write or
 * wipe an UpgradeInfos record through the stored Context, so init must be called before any of
 * them.
 */
package com.garratia.easycar.logic.upgrade.mgr;

import android.content.Context;
import android.text.TextUtils;

import com.android.base.utils.VersionUtil;
import com.garratia.easycar.api.model.VersionResult;
import com.garratia.easycar.api.req.VersionRequest;
import com.garratia.easycar.api.resp.IRequestCallBack;
import com.garratia.easycar.api.resp.Response;
import com.garratia.easycar.common.ErrorMsg;
import com.garratia.easycar.logic.upgrade.model.UpgradeInfos;
import com.garratia.easycar.logic.upgrade.model.UpgradeUserOpr;
import com.garratia.easycar.logic.upgrade.model.UpgradeVersion;

public class UpgradeCfgMgr
{
    /**
     * Codes passed to IUpgradeCfgListener.onResult; only HAS_NEW_VERSION can arrive with a
     * non-null UpgradeVersion.
     */
    public interface ResultCode
    {
        int HAS_NEW_VERSION = 1;
        int NO_NEW_VERSION = 0;
        
        int ERROR_NET = 2;
        int ERROR_OTHER = -1;
    }
    
    public interface IUpgradeCfgListener
    {
        void onResult(int resultCode, UpgradeVersion upgrade);
    }
    
    private static UpgradeCfgMgr mInstance = null;
    
    private Context mContext = null;
    /**
     * Request in flight, kept for cancelRequest; cleared when a success response with an OK result
     * code arrives, or on cancel.
     */
    private VersionRequest mCheckUpdate = null;
    
    private UpgradeCfgMgr()
    {
        
    }
    
    /**
     * Lazily builds the single shared instance; synchronized so two concurrent first calls cannot
     * create two instances.
     */
    public static synchronized UpgradeCfgMgr getInstance()
    {
        if (mInstance == null)
        {
            mInstance = new UpgradeCfgMgr();
        }
        
        return mInstance;
    }
    
    public void init(Context c)
    {
        mContext = c;
    }
    
    /**
     * Reports an already known UpgradeVersion to the listener as HAS_NEW_VERSION without
     * contacting the server.
     */
    public void setUpgradeInfo(UpgradeVersion upgrade, IUpgradeCfgListener listener)
    {
        if (listener != null)
        {
            listener.onResult(ResultCode.HAS_NEW_VERSION, upgrade);
        }
    }
    
    public void checkUpgradeCfg(final IUpgradeCfgListener listener)
    {
        VersionRequest request = new VersionRequest(new IRequestCallBack<VersionResult>()
        {
            
            @Override
            public void onResponse(Response.Event event, Response.Result result, VersionResult body)
            {
                // Only SUCCESS, ERROR and CANCEL events reach the listener; any other event
                // produces no callback at all.
                if (event == Response.Event.SUCCESS)
                {
                    if (result != null)
                    {
                        // A null result or a non-OK code gives ERROR_OTHER whatever the body
                        // holds.
                        if (result.code == ErrorMsg.ERROR_COMMON_OK)
                        {
                            mCheckUpdate = null;
                            
                            if (body != null)
                            {
                                if (listener != null)
                                {
                                    // A new version is reported only when details exist with a
                                    // non-empty url; for example details with an empty url gives
                                    // NO_NEW_VERSION with null.
                                    if (body.details != null
                                            && !TextUtils.isEmpty(body.details.url))
                                    {
                                        listener.onResult(ResultCode.HAS_NEW_VERSION, new UpgradeVersion(
                                                body.details));
                                    }
                                    else
                                    {
                                        listener.onResult(ResultCode.NO_NEW_VERSION, null);
                                    }
                                }
                            }
                            else
                            {
                                if (listener != null)
                                {
                                    listener.onResult(ResultCode.NO_NEW_VERSION, null);
                                }
                            }
                        }
                        else if (listener != null)
                        {
                            listener.onResult(ResultCode.ERROR_OTHER, null);
                        }
                    }
                    else if (listener != null)
                    {
                        listener.onResult(ResultCode.ERROR_OTHER, null);
                    }
                }
                else if (event == Response.Event.ERROR || event == Response.Event.CANCEL)
                {
                    if (listener != null)
                    {
                        // Transport failure and cancellation are both reported as ERROR_NET.
                        listener.onResult(ResultCode.ERROR_NET, null);
                    }
                }
            }
        });
        
        // The server decides from the installed version code, sent as a decimal string; this reads
        // mContext, so init must have run.
        request.version = String.valueOf(VersionUtil.getVersionCode(mContext));
        request.exec();
        mCheckUpdate = request;
    }
    
    /**
     * Writes an UpgradeInfos record tagged ASK_NEXT_VERSION with the current time in milliseconds,
     * through the Context given to init.
     */
    public void askNextVersion(UpgradeVersion upgrade)
    {
        UpgradeInfos uInfo = new UpgradeInfos();
        uInfo.version = upgrade;
        uInfo.userOpr = new UpgradeUserOpr();
        uInfo.userOpr.askType = UpgradeUserOpr.ASK_NEXT_VERSION;
        uInfo.userOpr.time = System.currentTimeMillis();
        
        UpgradeInfos.write(mContext, uInfo);
    }
    
    /**
     * Same record as askNextVersion but tagged ASK_NEXT_TIME.
     */
    public void askNextTime(UpgradeVersion upgrade)
    {
        UpgradeInfos uInfo = new UpgradeInfos();
        uInfo.version = upgrade;
        uInfo.userOpr = new UpgradeUserOpr();
        uInfo.userOpr.askType = UpgradeUserOpr.ASK_NEXT_TIME;
        uInfo.userOpr.time = System.currentTimeMillis();
        
        UpgradeInfos.write(mContext, uInfo);
    }
    
    /**
     * Records that the user accepted; isBehindDownload true stores ASK_BEHIND_DOWN, false stores
     * ASK_FRONT_DOWN.
     */
    public void askToUpgrade(UpgradeVersion upgrade, boolean isBehindDownload) {
    	UpgradeInfos uInfo = new UpgradeInfos();
        uInfo.version = upgrade;
        uInfo.userOpr = new UpgradeUserOpr();
        uInfo.userOpr.askType = isBehindDownload ? UpgradeUserOpr.ASK_BEHIND_DOWN
                : UpgradeUserOpr.ASK_FRONT_DOWN;
        uInfo.userOpr.time = System.currentTimeMillis();

        UpgradeInfos.write(mContext, uInfo);
    }
    
    /**
     * Cancels the stored version request if there is one; any exception from cancel is swallowed,
     * so callers need no handling.
     */
    public void cancelRequest()
    {
        try
        {
            if (mCheckUpdate != null)
            {
                mCheckUpdate.cancel();
                mCheckUpdate = null;
            }
        }
        catch (Exception e)
        {
            
        }
    }
    
    /**
     * Writes null, so no upgrade choice stays recorded.
     */
    public void clearUpgradeInfo() {
    	UpgradeInfos.write(mContext, null);
    }
}
