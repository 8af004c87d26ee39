package pw.mirivia.engine;
