/*
 * Provides one app-wide AppDatabase and one ConversationDBManager, each obtained through its own
 * static factory with the application context. It also derives the conversation, history, bookmark
 * and recent-phrase DAOs from that database.
 */
package com.alvolor.talkingtranslator.data.module

import android.content.Context
import com.alvolor.talkingtranslator.conversation.ConversationDBManager
import com.alvolor.talkingtranslator.database.AppDatabase
import com.alvolor.talkingtranslator.database.bookmark.BookmarkDao
import com.alvolor.talkingtranslator.database.conversation.ConversationDao
import com.alvolor.talkingtranslator.database.history.HistoryDao
import com.alvolor.talkingtranslator.database.recentphrase.RecentPhraseDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {
    @Provides
    @Singleton
    fun provideDatabase(
        @ApplicationContext context: Context
    ): AppDatabase {
        // The factory is given the application context, so the database is not tied to any
        // activity's lifetime.
        return AppDatabase.Companion.getDatabase(context)
    }

    @Provides
    @Singleton
    fun provideConversationDBManager(
        @ApplicationContext context: Context
    ): ConversationDBManager {
        return ConversationDBManager.getInstance(context)
    }

    /**
     * The DAO providers carry no scope, so each injection calls the accessor again. They all draw
     * on the single scoped AppDatabase.
     */
    @Provides
    fun provideConversationDao(database: AppDatabase): ConversationDao {
        return database.conversationDao()
    }

    @Provides
    fun provideHistoryDao(database: AppDatabase): HistoryDao {
        return database.historyDao()
    }

    @Provides
    fun provideBookmarkDao(database: AppDatabase): BookmarkDao {
        return database.bookmarkDao()
    }

    @Provides
    fun provideRecentPhraseDao(database: AppDatabase): RecentPhraseDao {
        return database.recentPhraseDao()
    }
}
