package com.brivatix.chaoaicai.module.util;

import com.brivatix.model.RedenvelopeData;

import java.util.List;

/**
 * 红包(卡券)选择规则
 */
public class RedCardUtil {

    /**
     * 按投资金额自动匹配红包: among the cards whose use condition the amount meets
     * (amount >= useCondition), the one with the largest amount wins; on a tie the earlier card in
     * the list is kept. For example, amount 5000 with cards (condition 1000, amount 10) and
     * (condition 5000, amount 50) gives the second card; amount 3000 gives the first.
     *
     * @param redCards   可用红包列表
     * @param investCash 投资金额, already capped at the remaining loan amount by the caller
     * @return the matched card, or null for an empty amount, an empty list or no card whose
     * condition is met
     */
    public static RedenvelopeData getCardByInvestCash(List<RedenvelopeData> redCards, String investCash) {
        if (redCards == null || redCards.isEmpty() || investCash == null || investCash.trim().length() == 0) {
            return null;
        }
        double investAmt = Double.parseDouble(investCash);
        RedenvelopeData bestCard = null;
        double bestAmt = 0;
        for (RedenvelopeData redCard : redCards) {
            if (redCard == null) {
                continue;
            }
            // useCondition and redenvelopeAmt must parse as numbers, or parseDouble throws.
            if (investAmt >= Double.parseDouble(redCard.getUseCondition())) {
                double redAmt = Double.parseDouble(redCard.getRedenvelopeAmt());
                if (bestCard == null || redAmt > bestAmt) {
                    bestCard = redCard;
                    bestAmt = redAmt;
                }
            }
        }
        return bestCard;
    }
}
