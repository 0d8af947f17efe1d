package com.lantatix.finead

/**
 * Icon ids stay 0 and the header title stays null unless they are set through the Builder.
 */
class FineADRewardConfiguration {
    /**
     * 보상형 광고 버튼 타이틀 아이콘 id
     */
    var rewardIconId = 0
        private set

    /**
     * 텍스트 피드 참여완료 아이콘 id
     */
    var participatedIconId = 0
        private set

    /**
     * 리워드 피드 툴바 헤더 타이틀
     */
    var rewardFeedToolbarHeaderTitle: String? = null
        private set

    class Builder() {
        /**
         * The Builder holds one instance, and build() returns that same object. Setters called
         * after build() therefore still change the returned configuration.
         */
        private var config = FineADRewardConfiguration()

        /**
         * 보상형 광고 버튼 타이틀 아이콘 id
         */
        fun setRewardIconId(rewardIconId: Int): Builder {
            config.rewardIconId = rewardIconId
            return this
        }

        /**
         * 텍스트 피드 참여완료 아이콘 id
         */
        fun setParticipatedIconId(participatedIconId: Int): Builder {
            config.participatedIconId = participatedIconId
            return this
        }

        /**
         * 리워드 피드 툴바 헤더 타이틀
         */
        fun setRewardFeedToolbarHeaderTitle(headerTitle: String): Builder {
            config.rewardFeedToolbarHeaderTitle = headerTitle
            return this
        }

        fun build(): FineADRewardConfiguration {
            return config
        }
    }
}
