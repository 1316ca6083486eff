package com.obtenex.suspension_trainer.comparator;

import com.velvotor.webservice.dto.MarketingContentFeedPublicDto;

import java.util.Comparator;

public class MarketingItemComparator extends BaseComparator implements Comparator<MarketingContentFeedPublicDto.MarketingContentDto> {
	public MarketingItemComparator() {
		setSortBy(Sorts.MARKETING_POSITION);
	}

	@Override
	public int compare(MarketingContentFeedPublicDto.MarketingContentDto mc1, MarketingContentFeedPublicDto.MarketingContentDto mc2) {
		// Sorts by position in ascending order, so the position-0 item comes first, e.g. 2 before
		// 5. Equal positions compare as 0.
		return mc1.getPosition() == mc2.getPosition() ? 0 : mc1.getPosition() < mc2.getPosition() ? -1 : 1;
	}
}
