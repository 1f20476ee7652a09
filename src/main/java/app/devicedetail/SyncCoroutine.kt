package app.devicedetail

import api.ApiClient

/** 拉取投稿列表并返回结果 */
internal suspend fun syncCoroutine(owner: FeedSubmitDialog) =
    ApiClient.getFeedTasks(owner.childId)
