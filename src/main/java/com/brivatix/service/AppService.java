package com.brivatix.service;

import com.brivatix.api.base.ApiResponse;
import com.brivatix.api.base.CoreCallbackListener;
import com.brivatix.chaoaicai.phasetwo.model.CommonShareResp;
import com.brivatix.chaoaicai.phasetwo.model.DrawPrizeResp;
import com.brivatix.chaoaicai.phasetwo.model.LeftDrawNumResp;
import com.brivatix.chaoaicai.phasetwo.model.NoticeListResp;
import com.brivatix.chaoaicai.phasetwo.model.NoticeMessageResp;
import com.brivatix.chaoaicai.phasetwo.model.PrizeRecordResp;
import com.brivatix.chaoaicai.phasetwo.model.QueryCoinMessageResp;
import com.brivatix.chaoaicai.phasetwo.model.QueryMoreCoinMessageResp;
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

import org.xutils.common.Callback;

/**
 * Every call is asynchronous. Results and errors arrive only through the listener, which is typed
 * by the response model the call expects. Page numbers, page sizes, amounts and ids are all passed
 * as strings, so callers format numbers themselves. leftDrawNum is the only method that returns a
 * Callback.Cancelable, so it is the only request a caller can abort. In the implementation,
 * getAllLoanInfo needs a non-empty loanType. Without one, the listener gets failure code 1000 at
 * once and nothing is sent. The other parameters are passed on without checks. In invest, the
 * investSource value is always filled in from a constant, so callers cannot set it.
 */
public interface AppService {
	
	/**
	 * 获取对应产品全部的流转中的借款列表
	 * @param loanType 借款类型
	 * @param conditionType 排序条件类型
	 * @param conditionStatus 排序的状态
	 * @param pageNo 请求的第几页
	 * @param pageSize 每页的条数
	 * @param listener 请求回调结果
	 */
	void getAllLoanInfo(String loanType,String conditionType ,String conditionStatus ,
			String pageNo ,  String pageSize, CoreCallbackListener<ApiResponse<LoanInfoListResq>> listener );
	/**
	 * 获取资产总额
	 * @param listener
	 */
	void assetsDetail(CoreCallbackListener<ApiResponse<AssetsTotalResp>> listener );
	/**
	 * 请求投资借款
	 * @param loanId
	 * @param amount
	 * @param redEnvelopeInfoId
	 * @param loanType
	 * @param listener
	 */
	void invest(String loanId ,String amount,String redEnvelopeInfoId,String loanType, 
			CoreCallbackListener<ApiResponse<InvestResp>> listener );
	
	/**
	 * 查询投资记录
	 * @param loanId
	 * @param loanType
	 * @param pageNo
	 * @param pageSize
	 * @param listener
	 */
	void queryInvestRrecord(String loanId ,String loanType ,String pageNo ,
			String pageSize,CoreCallbackListener<ApiResponse<InvestRrecordListResp>> listener );
	
	
	/**
	 * 查询借款人信息
	 * @param loanId
	 * @param listener
	 */
	void queryBorrower(String loanId ,
			CoreCallbackListener<ApiResponse<BorrowerResp>> listener );

	/**
	 * 查询借款人实力包
	 * @param loanId
	 * @param listener
	 */
	void queryLoanPack(String loanId ,CoreCallbackListener<ApiResponse<LoanPackResp>> listener );

	
	/**
	 * 获取单个loanInfo(包括散标和App拿新)
	 * @param loanId
	 * @param loanType
	 * @param listener
	 */
	void queryLoanInfo(String loanId, String loanType,CoreCallbackListener<ApiResponse<LoanInfoResp>> listener );
	
	/**
	 * 计算预期收益回调接口
	 * @param loanId
	 * @param loanType
	 * @param redId
	 * @param investAmount
	 * @param listener
	 */
	void computeIncome(String loanId ,String loanType,String redId,String investAmount,CoreCallbackListener<ApiResponse<PredictIncomeResp>> listener );
	
	
	
	/**
	 * 获取回款计划
	 * @param loanId
	 * @param loanType
	 * @param pageNo
	 * @param pageSize
	 * @param listener
	 */
	void queryRepaymentPlan(String loanId ,String loanType ,String pageNo ,
			String pageSize,CoreCallbackListener<ApiResponse<RepaymentPlanListResp>> listener ) ;
	/**
	 * 获取资产首页数据
	 * @param listener
	 */
	public void assetsShow(CoreCallbackListener<ApiResponse<AssetHomeResp>> listener );
	/**
	 * 应用充值
	 * @param listener
	 */
	void appRecharge(CoreCallbackListener<ApiResponse<AppRechargeResp>> listener );
	/**
	 * 查询公告列表
	 * @param pageNo
	 * @param pageSize
	 * @param listener
	 */
	void noticeList(String pageNo ,String pageSize,CoreCallbackListener<ApiResponse<NoticeListResp>> listener) ;
	/**
	 * 查询公告详细内容
	 * @param innerMessageId
	 * @param listener
	 */
	void noticeMessage(String innerMessageId ,
			CoreCallbackListener<ApiResponse<NoticeMessageResp>> listener);
	/**
	 * 最新中奖信息接口
	 * @param listener
	 */
	void queryCoinMessage(CoreCallbackListener<ApiResponse<QueryCoinMessageResp>> listener);

	/**
	 * 分页获取最新中奖栏信息
	 * @param pageNo
	 * @param pageSize
	 * @param listener
	 */
	void queryMoreCoinMessage(String pageNo ,String pageSize,
			CoreCallbackListener<ApiResponse<QueryMoreCoinMessageResp>> listener) ;
	
	/**
	 * 查询可使用剩余抽奖次数
	 * 
	 * @param listener
	 */
	Callback.Cancelable leftDrawNum(CoreCallbackListener<ApiResponse<LeftDrawNumResp>> listener) ;

	/**
	 * 抽奖
	 * @param listener
	 */
	void drawPrize(CoreCallbackListener<ApiResponse<DrawPrizeResp>> listener);

	/**
	 * 客户中奖记录查询
	 * 
	 * @param pageNo
	 * @param pageSize
	 * @param listener
	 */
	void prizeRecord(String pageNo ,String pageSize,CoreCallbackListener<ApiResponse<PrizeRecordResp>> listener);

	/**
	 * 
	 * 方法说明:接口请求方法
	 * @param shareType
	 * @param listener
	 */
	void commonShare(String shareType,CoreCallbackListener<ApiResponse<CommonShareResp>> listener);

	/**
	 * 
	 * 方法说明:分享完成后的接口请求方法
	 * @param channel
	 * @param shareType
	 * @param listener
	 */
	void shared(String channel,String shareType,CoreCallbackListener<ApiResponse<BaseResp>> listener);
}
