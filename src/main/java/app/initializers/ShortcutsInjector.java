/*
 * Fills three fields of a ShortcutsInitializer through static setters: a FontLoader into
 * fontRepository, a CoroutineDispatcher into ioContext and a TopicRepository into topicRepository.
 * Each write is independent and unchecked, and it overwrites any earlier value.
 */
package app.initializers;

import app.content.repository.FontLoader;
import app.content.repository.TopicRepository;

import kotlinx.coroutines.CoroutineDispatcher;

import com.solrodor.news.initializer.ShortcutsInitializer;

public final class ShortcutsInjector {

  public static void injectShortcutRepository(
      ShortcutsInitializer viewModel, FontLoader repository) {
    // The parameter named repository is a FontLoader and fills fontRepository.
    viewModel.fontRepository = repository;
  }

  public static void injectShortcutLogger(ShortcutsInitializer viewModel,
      CoroutineDispatcher config) {
    viewModel.ioContext = config;
  }

  public static void injectShortcutConfig(ShortcutsInitializer viewModel,
      TopicRepository service) {
    viewModel.topicRepository = service;
  }
}
