/*
 * Implements AppService by forwarding each call to one Api built from the given Context. Each call
 * passes the caller's listener along with a Gson Type for the expected response class. Most
 * methods pass their arguments straight through in the same order. invest and queryLoanInfo
 * instead pack theirs into a String map, and assetsDetail, assetsShow and appRecharge pass a null
 * map. Only getAllLoanInfo checks an argument before calling the api. Only leftDrawNum returns
 * something to its caller; every other method is void.
 */
package com.brivatix.service.impl;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.brivatix.api.base.ApiResponse;
import com.brivatix.api.base.CoreCallbackListener;
import com.brivatix.api.service.Api;
import com.brivatix.api.service.impl.ApiImpl;
import com.brivatix.chaoaicai.phasetwo.model.CommonShareResp;
import com.brivatix.chaoaicai.phasetwo.model.DrawPrizeResp;
import com.brivatix.chaoaicai.phasetwo.model.LeftDrawNumResp;
import com.brivatix.chaoaicai.phasetwo.model.NoticeListResp;
import com.brivatix.chaoaicai.phasetwo.model.NoticeMessageResp;
import com.brivatix.chaoaicai.phasetwo.model.PrizeRecordResp;
import com.brivatix.chaoaicai.phasetwo.model.QueryCoinMessageResp;
import com.brivatix.chaoaicai.phasetwo.model.QueryMoreCoinMessageResp;
import com.brivatix.common.constant.ConstantData;
import com.brivatix.common.utils.StringUtils;
import com.brivatix.model.AppRechargeResp;
import com.brivatix.model.AssetHomeResp;
import com.brivatix.model.AssetsTotalResp;
import com.brivatix.model.BaseResp;
import com.brivatix.model.BorrowerResp;
import com.brivatix.model.InvestResp;
import com.brivatix.model.InvestRrecordListResp;
import com.brivatix.model.LoanInfoListResq;
import com.brivatix.model.LoanInfoResp;
import com.brivatix.model.LoanPackResp;
import com.brivatix.model.PredictIncomeResp;
import com.brivatix.model.RepaymentPlanListResp;
import com.brivatix.service.AppService;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

public class AppServiceImpl implements AppService{
	
	/**
	 * Stored by the constructor and used only there to build api.
	 */
	private Context mContext;
	
	/**
	 * Created once per service instance and shared by every method of this class.
	 */
	private Api api;
	
	public AppServiceImpl(Context context){
		this.mContext = context;
		api = new ApiImpl<>(mContext);
	}
	

	@Override
	public void getAllLoanInfo(String loanType, String conditionType,
			String conditionStatus, String pageNo, String pageSize,
			CoreCallbackListener<ApiResponse<LoanInfoListResq>> listener) {
		// An empty loanType gets failure code 1000 on the listener, and no api call is made.
		// listener must be non-null on this path because onFailure is called on it directly. The
		// other arguments are not checked here.
		if (StringUtils.isEmpty(loanType)) {
			listener.onFailure(1000, "必填参数不能为空");
		}else{
			// The anonymous TypeToken subclass is Gson's way of capturing a type at runtime.
			// getType() yields the Type for LoanInfoListResq, and each method below passes its own
			// response type the same way.
			api.queryAllLoanInfo(loanType,conditionType, conditionStatus, pageNo, pageSize, listener, 
					new TypeToken<LoanInfoListResq>(){}.getType());
		}
		
	}

	@Override
	public void assetsDetail(
			CoreCallbackListener<ApiResponse<AssetsTotalResp>> listener) {
		
		// This call takes no request parameters, so the map argument is null. assetsShow and
		// appRecharge do the same.
		api.assetsDetail(listener, new TypeToken<AssetsTotalResp>(){}.getType(),null);
		
	}

	@Override
	public void invest(String loanId, String amount,String redEnvelopeInfoId,String loanType,
			CoreCallbackListener<ApiResponse<InvestResp>> listener) {
		
		// The keys are the request field names. HashMap accepts null values, so a null
		// redEnvelopeInfoId is stored as a null entry rather than dropped.
		Map<String, String> map = new HashMap<String, String>();
		map.put("loanId", loanId);
		map.put("amount", amount);
		map.put("redEnvelopeInfoId", redEnvelopeInfoId);
		map.put("loanType", loanType);
		// investSource always comes from ConstantData.INVEST_SOURCE, never from a caller argument.
		map.put("investSource", ConstantData.INVEST_SOURCE);
		api.invest(listener, new TypeToken<InvestResp>(){}.getType(),map);
		
	}

	@Override
	public void queryInvestRrecord(String loanId, String loanType,
			String pageNo, String pageSize,
			CoreCallbackListener<ApiResponse<InvestRrecordListResp>> listener) {
		
		api.queryInvestRrecord(loanId,loanType, pageNo, pageSize, listener, 
				new TypeToken<InvestRrecordListResp>(){}.getType());
		
	}

	@Override
	public void queryBorrower(String loanId,
			CoreCallbackListener<ApiResponse<BorrowerResp>> listener) {
		
		api.queryBorrower(loanId, listener, 
				new TypeToken<BorrowerResp>(){}.getType());
		
	}

	@Override
	public void queryLoanPack(String loanId,
			CoreCallbackListener<ApiResponse<LoanPackResp>> listener) {
		
		api.queryLoanPack(loanId, listener, 
				new TypeToken<LoanPackResp>(){}.getType());
		
	}

	@Override
	public void queryLoanInfo(String loanId, String loanType,
			CoreCallbackListener<ApiResponse<LoanInfoResp>> listener) {
		// Unlike the positional calls, loanId and loanType travel as map entries keyed by their
		// own names.
		Map<String, String> map = new HashMap<String, String>();
		map.put("loanId", loanId);
		map.put("loanType", loanType);
		api.queryLoanInfo(listener, new TypeToken<LoanInfoResp>(){}.getType(),map);
		
	}

	@Override
	public void computeIncome(String loanId, String loanType, String redId,
			String investAmount,
			CoreCallbackListener<ApiResponse<PredictIncomeResp>> listener) {
		
		api.computeIncome(loanId, loanType, redId, investAmount, listener,
				new TypeToken<PredictIncomeResp>(){}.getType());
		
	}

	@Override
	public void queryRepaymentPlan(String loanId, String loanType,
			String pageNo, String pageSize,
			CoreCallbackListener<ApiResponse<RepaymentPlanListResp>> listener) {
		api.queryRepaymentPlan(loanId, loanType, pageNo, pageSize, listener, 
				new TypeToken<RepaymentPlanListResp>(){}.getType());
		
	}

	@Override
	public void assetsShow(CoreCallbackListener<ApiResponse<AssetHomeResp>> listener) {
		api.assetsShow(listener, new TypeToken<AssetHomeResp>(){}.getType(),null);
		
	}


	@Override
	public void appRecharge(
			CoreCallbackListener<ApiResponse<AppRechargeResp>> listener) {
		api.appRecharge(listener, new TypeToken<AppRechargeResp>(){}.getType(),null);
		
	}

	@Override
	public void noticeList(String pageNo ,String pageSize,CoreCallbackListener<ApiResponse<NoticeListResp>> listener) {
		api.noticeList(pageNo,pageSize,listener,
				new TypeToken<NoticeListResp>(){}.getType());
		
	}

	@Override
	public void noticeMessage(String innerMessageId,
			CoreCallbackListener<ApiResponse<NoticeMessageResp>> listener) {
		api.noticeMessage(innerMessageId,listener,
				new TypeToken<NoticeMessageResp>(){}.getType());
		
	}

	@Override
	public void queryCoinMessage(
			CoreCallbackListener<ApiResponse<QueryCoinMessageResp>> listener) {
		api.queryCoinMessage(listener, new TypeToken<QueryCoinMessageResp>(){}.getType());
		
	}

	@Override
	public void queryMoreCoinMessage(String pageNo ,String pageSize,
			CoreCallbackListener<ApiResponse<QueryMoreCoinMessageResp>> listener) {
		api.queryMoreCoinMessage(pageNo,pageSize,listener,
				new TypeToken<QueryMoreCoinMessageResp>(){}.getType());
		
	}

	@Override
	public Callback.Cancelable leftDrawNum(
			CoreCallbackListener<ApiResponse<LeftDrawNumResp>> listener) {
		// The Cancelable from the api is returned unchanged, so the caller can keep it to cancel
		// this query.
		return api.leftDrawNum(listener,new TypeToken<LeftDrawNumResp>(){}.getType());
		
	}


	@Override
	public void drawPrize(
			CoreCallbackListener<ApiResponse<DrawPrizeResp>> listener) {
		api.drawPrize(listener, new TypeToken<DrawPrizeResp>(){}.getType());
		
	}

	@Override
	public void prizeRecord(String pageNo ,String pageSize,
			CoreCallbackListener<ApiResponse<PrizeRecordResp>> listener) {
		api.prizeRecord(pageNo,pageSize,listener, new TypeToken<PrizeRecordResp>(){}.getType());

	}

	@Override
	public void commonShare(String shareType, CoreCallbackListener<ApiResponse<CommonShareResp>> listener) {
		api.commonShare(shareType, listener, new TypeToken<CommonShareResp>(){}.getType());
	}

	@Override
	public void shared(String channel,String shareType, CoreCallbackListener<ApiResponse<BaseResp>> listener) {
		// The reply is typed with plain BaseResp rather than a dedicated response subclass.
		api.shared(channel, shareType, listener, new TypeToken<BaseResp>(){}.getType());
	}



}
