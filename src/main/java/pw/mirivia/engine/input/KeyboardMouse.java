/*
 * Turns libGDX touch, mouse, keyboard and scroll events into game commands: movement targets,
 * split and eject actions, stickers, camera zoom, chat typing, the console and pause. Touch
 * pointers map to a fixed array of Action slots. Each slot converts a screen position into world
 * coordinates through the game camera. setAction marks a slot as moving and pushes its world point
 * as the movement target, and removeAction releases it. In drawing mode the first pointer pans the
 * camera instead: touchDown records the start, touchDragged moves the camera, and touchUp decides
 * between a pan and a tap. Chat text builds up in one shared StringBuilder through keyTyped and is
 * sent from keyDown, while the pause and chatOpened flags gate most of the handlers.
 */
package pw.mirivia.engine.input;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.Input.OnscreenKeyboardType;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.Input.TextInputListener;
import com.badlogic.gdx.InputProcessor;

import java.util.Date;
import java.util.Objects;

import pw.mirivia.data.ServerParams.ServerGameMode;
import pw.mirivia.engine.Game;
import pw.mirivia.engine.Utils;
import pw.mirivia.engine.input.Inputs.InputType;
import pw.mirivia.game.Blob;
import pw.mirivia.game.Blob.CellType;
import pw.mirivia.game.Level;
import pw.mirivia.game.Player;
import pw.mirivia.network.Packages;
import pw.mirivia.resources.I18n;
import pw.mirivia.screens.GameScreen;
import pw.mirivia.ui.hud.Hud;

/**
 * Return values follow the InputProcessor contract: true consumes the event. Handlers return false
 * wherever later processors still need it, such as the pinch handling mentioned in drawing mode.
 */
final class KeyboardMouse implements InputProcessor {

   /**
    * Pointer indices index actions directly. touchDown and touchUp reject pointers of 15 or more
    * before touching the array, and so does touchDragged outside drawing mode.
    */
   private static final int MAX_ACTIONS = 15;
   /**
    * Taken once in the constructor. It is shared by Action's screen-to-world conversion,
    * drawing-mode panning and mouseMoved, so any change to its zoom or position changes all of
    * them.
    */
   final OrthographicCamera camera;
   /**
    * One slot per pointer index. All of them are created in the constructor and never replaced.
    */
   private final Action[] actions;
   /**
    * The slot currently steering the player. setAction sets it only outside spectator mode, and
    * removeAction and stop clear it. refreshMoveAction works only while it is non-null.
    */
   private Action moveAction;
   /**
    * Becomes true only through the fast-chat branch of setChatOpened. While it is true, keyDown
    * treats keys as chat editing and keyTyped appends characters to chatInput.
    */
   private boolean chatOpened;
   /**
    * While set, the touch handlers only pin the movement target to the camera centre and then
    * return.
    */
   private boolean pause;
   /**
    * Text of the message being typed. It is cleared when fast chat closes, and the HUD chat input
    * is refreshed from it.
    */
   private final StringBuilder chatInput;
   /**
    * Private-message recipient name stored when chat opens. Null means a public message.
    */
   private String pmName;
   /**
    * Private-message recipient id. setChatOpened(boolean) stores -1 for public chat; the field
    * starts at 0 until chat is first opened.
    */
   private int pmId;

   private boolean isDoingPinch = false;
   public boolean isDoingPinch() {
      return isDoingPinch;
   }

   public void setDoingPinch(boolean value) {
      isDoingPinch = value;
   }

   // Для перетаскивания камеры в режиме рисования
   private boolean isDragging = false;
   /**
    * Set once a drawing-mode drag moves more than 1 pixel between events. touchUp uses it to tell
    * a pan from a tap and clears it after a pan.
    */
   private boolean dragged = false;
   /**
    * Screen position of the last processed drag event. It is updated on every drag, so each delta
    * is measured from the previous event, not from the first touch.
    */
   private final Vector2 initialTouch = new Vector2();
   /**
    * Camera position after the last pan step. The next step adds its world-space delta to it.
    */
   private final Vector2 initialCameraPos = new Vector2();

   public int getPmId() {
      return this.pmId;
   }

   public String getPmName() {
      return this.pmName;
   }

   /**
    * Fills every pointer slot up front, so the handlers can index actions by pointer without null
    * slots or allocation.
    */
   public KeyboardMouse() {
      this.camera = Game.graphics().getGameCamera();
      this.actions = new Action[MAX_ACTIONS];

      for(int i = 0; i < MAX_ACTIONS; ++i) {
         this.actions[i] = new Action();
      }

      this.chatInput = new StringBuilder();
   }

   /**
    * Rebuilds the active slot's world position from its stored screen position under the current
    * camera and sends it again as the target. A held touch therefore keeps aiming at the same
    * screen point when the camera moves or zooms.
    */
   final void refreshMoveAction() {
      if (this.moveAction != null && this.camera != null) {
         this.moveAction.set();
         Game.inputs().setTarget(this.moveAction.getGlobalPos().x, this.moveAction.getGlobalPos().y);
      }

   }

   /**
    * Spectators get special handling. Only pointer 0 counts; other pointers return true with no
    * effect, and a tap selects the blob under the point as the followed target. For everyone else,
    * the slot's world point becomes the target and the slot becomes moveAction. No caller in this
    * class reads the return value.
    */
   private boolean setAction(int pointer, float x, float y) {
      GameScreen gameScreen = Game.screens().getGameScreen();
      Action action;
      if (gameScreen != null && gameScreen.isSpectator()) {
         if (pointer > 0) {
            return true;
         } else {
            action = this.actions[pointer];
            if (action == null) {
               return false;
            } else {
               action.setOrigPos(x, y);
               action.setState(State.MOVE);
               Game.inputs().setMoving(true);
               // Holds the game screen's monitor while looking up the blob, so other code that
               // synchronizes on the same screen cannot interleave with the level query.
               synchronized(Game.screens().getGameScreen()) {
                  if (action != null && action.getGlobalPos() != null) {
                     if (gameScreen.getLevel() != null) {
                        Blob b = gameScreen.getLevel().getBlobByPos(action.getGlobalPos().x, action.getGlobalPos().y);
                        // In drawing mode, blob picking is turned off, so a spectator tap always
                        // targets the bare point.
                        if (Game.settings().isDrawingMode()) {
                           b = null;
                        }

                        if (b != null) {
                           // In SUPERNOVA, a VIRUS cell with skin 1926 is not followed. The tap
                           // clears the followed blob and targets the touched point instead.
                           boolean swarm = Game.connection().getServerParams().getGameMode() == ServerGameMode.SUPERNOVA && b.getCellType() == CellType.VIRUS && b.getSkin() == 1926;
                           if (!swarm) {
                              Player.setKiller(b);
                              Game.inputs().setTarget(b.getX(), b.getY());
                           } else {
                              Player.setKiller(null);
                              Game.inputs().setTarget(action.getGlobalPos().x, action.getGlobalPos().y);
                           }
                        } else {
                           Player.setKiller(null);
                           Game.inputs().setTarget(action.getGlobalPos().x, action.getGlobalPos().y);
                        }
                     } else {
                        Gdx.app.error("SetAction", "getLevel() was null, report this to ROOT please");
                     }
                  }
               }
            }
         }
      } else {
         action = this.actions[pointer];
         if (action == null) {
            return false;
         } else {
            action.setOrigPos(x, y);
            action.setState(State.MOVE);
            Game.inputs().setMoving(true);
            Game.inputs().setTarget(action.getGlobalPos().x, action.getGlobalPos().y);
            this.moveAction = action;
            return true;
         }
      }
      return true;
   }

   /**
    * Sends the slot's last world position as the final target. It then stops the player when the
    * user is not a spectator and stop-on-release is on; otherwise it only clears the moving flag.
    * The slot is then reset to the origin and NONE, and moveAction is dropped.
    */
   private void removeAction(int pointer, float x, float y) {
      Action action = this.actions[pointer];
      Game.inputs().setTarget(action.getGlobalPos().x, action.getGlobalPos().y);
      GameScreen gameScreen = Game.screens().getGameScreen();
      if ((gameScreen == null || !gameScreen.isSpectator()) && Game.settings().isStopOnRelease()) {
         Game.inputs().stopPlayer();
      } else {
         Game.inputs().setMoving(false);
      }

      this.moveAction = null;
      action.setOrigPos(0.0F, 0.0F);
      action.setState(State.NONE);
   }

   /**
    * Only detaches moveAction, so refreshMoveAction stops retargeting. The slot's own state and
    * position stay as they were.
    */
   public final void stop() {
      this.moveAction = null;
   }

   @Override
   public boolean touchDown(int screenX, int screenY, int pointer, int button) {
      if (!Game.screens().isIngame() || pointer >= MAX_ACTIONS)
         return false;

      // Button 0 dismisses any open context menu before anything else handles the touch.
      if (button == 0) {
         Game.dialogs().removeContextMenu();
      }

      GameScreen gs = Game.screens().getGameScreen();
      if (gs != null) {
         // Any in-game touch drops the HUD's scroll focus.
         gs.getHud().setScrollFocus(null);
      }

      if (this.pause) {
         if (this.camera != null) {
            Game.inputs().setTarget(this.camera.position.x, this.camera.position.y);
         }

         return false;
      } else {
         float x = (float)screenX / Game.graphics().getGamePpuX();
         float y = this.camera.viewportHeight - (float)screenY / Game.graphics().getGamePpuY();

         // ===== РЕЖИМ РИСОВАНИЯ: Навигация ИЛИ Установка точки =====
         if(Game.settings().isDrawingMode()) {
            // НЕ устанавливаем точку при pinch-to-zoom
            if (Game.inputs().isDoingPinch()) {
               return false;
            }

            // Первый палец - перетаскивание камеры
            if (pointer == 0) {
               isDragging = true;
               initialTouch.set(screenX, screenY);
               initialCameraPos.set(this.camera.position.x, this.camera.position.y);
               // НЕ устанавливаем точку при touchDown - только запоминаем позицию!
            }
            // Второй палец - начало pinch, перетаскивание камеры прекращается
            else if (pointer > 0) {
               isDragging = false; // Прекращаем перетаскивание камеры

            }
            return false; // Не блокируем обработку pinch-вызова
         }
         // ===== КОНЕЦ РЕЖИМА РИСОВАНИЯ =====

         if (gs != null && gs.isSpectator()) {
            if (button == 0) {
               this.setAction(pointer, (float)screenX, (float)screenY);
            }
         } else if (Game.settings().isJoystick()) {
            if (gs != null) {
               gs.getHud().setJoystick(x, y);
            }
         } else if(Game.settings().isTouchСontrol()) {
            this.setAction(pointer, (float)screenX, (float)screenY);
         }

         // On non-desktop devices with mouse input and the Android mouse setting, buttons map
         // straight to eject or run-faster and to split. The general mouse block below still runs
         // afterwards for the same button.
         if (!Utils.isDesktop()) {
            Game.inputs().getInputType();
            if (Game.inputs().getInputType() == InputType.MOUSE && Game.settings().isAndroidMouse()) {
               switch(button) {
                  case 0:
                  case 3:
                     if (Game.connection().getServerParams().getGameMode() == ServerGameMode.SNAKEHERO) {
                        Game.inputs().setRunFasterOn();
                     } else {
                        Game.inputs().setEjectMass();
                     }
                     break;
                  case 1:
                  case 4:
                     Game.inputs().setSplit();
               }
            }
         }

         // Desktop-style button mapping, skipped while the joystick is on. Button 2 resets the
         // camera scale to 1.
         if (Game.inputs().getInputType() == InputType.MOUSE) {
            if (!Game.settings().isJoystick()) {
               switch(button) {
                  case 0:
                  case 3:
                     if (Game.connection().getServerParams().getGameMode() == ServerGameMode.SNAKEHERO) {
                        Game.inputs().setRunFasterOn();
                     } else if (Game.settings().isFeedByMouse()) {
                        if (!Game.settings().isAutoFeedWsecondMode()) {
                           Game.inputs().setEjectMass();
                        } else {
                           Game.inputs().setFastWpressed();
                        }
                     }
                     break;
                  case 1:
                  case 4:
                     if (Game.settings().isSplitByMouse()) {
                        Game.inputs().setSplit();
                     }
                     break;
                  case 2:
                     if (gs != null) {
                        gs.setCameraScale(1.0F);
                     }
                     break;
               }
            }
         } else if (y < 300.0F) {
            Game.inputs().closeChat();
         }

         return false;
      }
   }

   /**
    * Treats a cancelled touch as a release, so held slots, fast feeding and run-faster are
    * released as well.
    */
   public boolean touchCancelled(int screenX, int screenY, int pointer, int button) {
      return this.touchUp(screenX, screenY, pointer, button);
   }

   /**
    * In drawing mode, only pointer 0 is consumed, and only while a drag began in touchDown. The
    * release either finishes a pan or places a point.
    */
   @Override
   public boolean touchUp(int screenX, int screenY, int pointer, int button) {
      // ===== РЕЖИМ РИСОВАНИЯ: Останавливаем перетаскивание =====
            if(Game.settings().isDrawingMode()) {
         if (pointer == 0 && isDragging) {
            if (dragged == true) {
               // Это было перетаскивание - отпускание не двигает игрока
               isDragging = false;
               dragged = false;
               // After a pan, the movement target moves to the new camera centre through
               // setTargetNoPixel instead of a point being placed.
               Game.inputs().setTargetNoPixel(this.camera.position.x, this.camera.position.y);
            } else {
               // Это было нажатие - устанавливаем точку
               this.setAction(pointer, (float)screenX, (float)screenY);
               isDragging = false;
            }
            return true;
         }
         return false;
      }
      // ===== КОНЕЦ РЕЖИМА РИСОВАНИЯ =====

      if (Game.screens().isIngame() && pointer < MAX_ACTIONS) {
         if (this.pause) {
            if (this.camera != null) {
               Game.inputs().setTarget(this.camera.position.x, this.camera.position.y);
            }

            return false;
         } else {
            // The slot is released only for touch control with stop-on-release and non-mouse
            // input. Otherwise the player keeps its last target.
            if(Game.settings().isTouchСontrol() && Game.settings().isStopOnRelease() && Game.inputs().getInputType() != InputType.MOUSE) {
               this.removeAction(pointer, (float)screenX, (float)screenY);
            }

            // Ends what the same button started in touchDown: run-faster in SNAKEHERO, or fast
            // feeding in auto-feed mode.
            if (Game.inputs().getInputType() == InputType.MOUSE && !Game.settings().isJoystick()) {
               switch(button) {
                  case 0:
                  case 3:
                     if (Game.connection().getServerParams().getGameMode() == ServerGameMode.SNAKEHERO) {
                        Game.inputs().setRunFasterOff();
                     } else if (Game.settings().isFeedByMouse()) {
                        if (Game.settings().isAutoFeedWsecondMode()) {
                           Game.inputs().setFastWreleased();
                        }
                     }
               }
            }

            return false;
         }
      } else {
         return false;
      }
   }

   @Override
   public boolean touchDragged(int screenX, int screenY, int pointer) {
      // ===== РЕЖИМ РИСОВАНИЯ: Перетаскивание камеры =====
      if(Game.settings().isDrawingMode()) {
         if (pointer == 0 && isDragging) {

            // НЕ ДВИГАЕМ КАМЕРУ ПРИ PINCH-TO-ZOOM
            if (Game.inputs().isDoingPinch()) {
               return false;
            }

            // The delta is the previous screen position minus the current one. A finger moved left
            // gives a positive deltaX, and the camera moves right, so the world follows the
            // finger.
            float deltaX = initialTouch.x - (float) screenX;
            float deltaY = initialTouch.y - (float) screenY;

            // Помечаем, что было перетаскивание (движение > 1 пикселя)
            if (Math.abs(deltaX) > 1 || Math.abs(deltaY) > 1) {
               dragged = true;
            }

            // These work out to the current screenX and screenY. Saving them as initialTouch makes
            // the next delta relative to this event.
            float touchX = initialTouch.x - deltaX;
            float touchY = initialTouch.y - deltaY;

            // Коэффициент перевода экранного смещения в мировые координаты
            float camScreenWidth = 1.25f / this.camera.zoom;
            // Dividing by 1.25/zoom equals multiplying by 0.8 times zoom. Example: zoom 2 and a
            // 50-pixel drag give 50 / 0.625 = 80 world units.
            float camScreenHeight = 1.25f / this.camera.zoom;

            deltaX = (float) ((double) deltaX / ((double) camScreenWidth));
            deltaY = (float) ((double) deltaY / ((double) camScreenHeight));

            float newCamX = initialCameraPos.x + deltaX;
            // Y is subtracted because screen y points down. Dragging the finger down by 50 pixels
            // at zoom 2 gives deltaY -80, which raises the camera by 80.
            float newCamY = initialCameraPos.y - deltaY;

            Level level = Game.screens().getLevel();
            if (level != null) {
                 // Clamps the camera to 1000 units beyond each border. Example: newCamX -1500
                 // gives max(0, -500) - 1000 = -1000, and newCamX at width + 2000 is capped at
                 // width + 1000.
                 newCamX = Math.min(Math.max(0, newCamX + 1000) - 1000, level.getWorldBorder().getWidth() + 1000);
                 newCamY = Math.min(Math.max(0, newCamY + 1000) - 1000, level.getWorldBorder().getHeight() + 1000);
            }

            this.camera.position.x = newCamX;
            this.camera.position.y = newCamY;

            // Обновляем initialTouch и initialCameraPos
            initialTouch.x = touchX;
            initialTouch.y = touchY;

            initialCameraPos.x = newCamX;
            initialCameraPos.y = newCamY;


            return true;
         }
         return false;
      }
      // ===== КОНЕЦ ПЕРЕТАСКИВАНИЯ =====

      if (Game.screens().isIngame() && pointer < MAX_ACTIONS) {
         if (this.pause) {
            if (this.camera != null) {
               Game.inputs().setTarget(this.camera.position.x, this.camera.position.y);
            }

            return false;
         } else {
            // Outside drawing mode, every drag updates the movement angle from the screen position
            // and the window size. With touch control or the Android mouse, a non-spectator's slot
            // is moved as well.
            Game.inputs().setMovementAngle(screenX, screenY, Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
            GameScreen gs = Game.screens().getGameScreen();
            if ((Game.settings().isTouchСontrol() || Game.settings().isAndroidMouse()) && gs != null && !gs.isSpectator()) {
               this.setAction(pointer, (float)screenX, (float)screenY);
            }

            if(gs != null && gs.isSpectator() && Game.settings().isDrawingMode()) {
               return true;
            }

            return false;
         }
      } else {
         return false;
      }
   }

   @Override
   public boolean mouseMoved(int x, int y) {
      // Uses the same screen-to-world conversion as Action.getGlobalX and getGlobalY. Example: x
      // 0, getGamePpuX 1, zoom 2, viewportWidth 800 and camera x 1000 give rx = 0 + (1000 - 800) =
      // 200.
      float px = (float)x;
      float nx = px / Game.graphics().getGamePpuX() * this.camera.zoom;
      float rx = nx + (this.camera.position.x - this.camera.viewportWidth * this.camera.zoom / 2.0F);
      float py = (float)y;
      float ny = py / Game.graphics().getGamePpuY() * this.camera.zoom;
      float ry = this.camera.viewportHeight * this.camera.zoom - ny;
      ry += this.camera.position.y - this.camera.viewportHeight * this.camera.zoom / 2.0F;
      Level l = Game.screens().getLevel();
      ry = (float)Math.floor((double)ry);
      rx = (float)Math.floor((double)rx);
      // Привязка к сетке 10x10
      boolean negativeX = rx < 0.0F;
      boolean negativeY = ry < 0.0F;
      // Java's % keeps the sign, so negative values get an extra 10 subtracted to snap downward.
      // Example: 47 becomes 40, while -23 becomes -23 - (-3) - 10 = -30.
      rx -= rx % 10.0F;
      if (negativeX) {
         rx -= 10.0F;
      }

      ry -= ry % 10.0F;
      if (negativeY) {
         ry -= 10.0F;
      }

      if (l != null) {
         l.setPixelHoverCoords(rx, ry);
      }

      // Marks the input as mouse, then reuses the drag path with pointer 0. This way plain mouse
      // motion steers the player the same way as a held touch.
      Game.inputs().setInputType(InputType.MOUSE);
      return this.touchDragged(x, y, 0);
   }

   @Override
   public boolean keyDown(int keycode) {
      // Works in stages. Outside a game, only navigation, fullscreen, console and chat keys apply.
      // With chat open, every key is consumed as chat editing. Otherwise, screen-level keys are
      // handled first, and then the shared gameplay bindings run if a game screen exists.
      GameScreen scr = Game.screens().getGameScreen();
      if (!Game.screens().isIngame()) {
         switch (keycode) {
            case 4:
            case 111:
               if (Game.console().isOpened()) {
                  Game.console().close();
                  return true;
               }
               Game.inputs().setBack();
               return false;
            case 66:
               // Alt + Enter переключает полноэкранный режим
               if (Gdx.input.isKeyPressed(57) || Gdx.input.isKeyPressed(58)) {
                  if (Game.settings().isFullscreen()) {
                     Game.settings().setBorderless(false);
                     Game.settings().setFullscreen(false);
                     Game.graphics().setWindowed(); // force apply
                  } else {
                     Game.settings().setBorderless(true);
                     Game.settings().setFullscreen(true);
                     Game.graphics().setWindowed(); // force apply
                  }
                  return false;
               }
               if (Game.screens().isIngame() && !Game.settings().isDisableChat()) {
                  setChatOpened(true);
               }
               return false;
            case 68:
               if (Game.console().isOpened()) {
                  Game.console().close();
               } else if (Game.screens().getCurrentScreen() != Game.screens().getPvpArenaScreen()) {
                  Game.console().open();
               }
               return true;
            // Shows an info dialog, then falls into default and returns false.
            case 133:
               Game.dialogs().info("Info test");
            default:
               return false;
         }
      }

      // All keys return true here, so gameplay bindings never fire while typing. Printable
      // characters arrive separately through keyTyped.
      if (this.chatOpened && scr != null) {
         switch(keycode) {
            case 4:
            case 82:
            case 111:
               setChatOpened(false);
               return true;
            case 66:
            case 160:
               // The trimmed text is cut so that it plus the CHAT_END suffix fits in 184
               // characters. Example: a 4-character suffix leaves at most 180 characters. If
               // nothing remains, nothing is sent, but chat still closes. The private-message
               // prefix is added on top of that limit.
               String message = this.chatInput.toString();
               message = message.trim();
               if (message.length() > 184 - I18n.CHAT_END.get().length()) {
                  message = message.substring(0, 184 - I18n.CHAT_END.get().length());
               }

               if (message.length() != 0) {
                  message = message + I18n.CHAT_END.get();
                  if (this.pmName != null) {
                     Packages.sendChat("!pm " + this.pmId + " " + message);
                  } else {
                     Packages.sendChat(message);
                  }
               }
               setChatOpened(false);
               return true;
            case 50:
               // Ctrl + V
               if (!Gdx.input.isKeyPressed(129) && !Gdx.input.isKeyPressed(130))
                  return true;

               try {
                  // Pasting clipboard text in input
                  this.chatInput.append(Gdx.app.getClipboard().getContents().replaceAll("\n", "").replaceAll("\t", ""));
                  // Reopening chat refreshes the HUD input with the pasted text. A negative pmId
                  // reopens public chat; otherwise the current recipient is kept.
                  if (this.pmId < 0) {
                     setChatOpened(true);
                  } else {
                     setChatOpened(true, this.pmId, this.pmName);
                  }
               } catch (Exception ex) {
                  // On any exception while pasting, a marker is appended instead, and the input is
                  // still refreshed.
                  Gdx.app.error("Paste error", "Can paste only plain-text! (" + ex.toString() + ")");
                  this.chatInput.append("*** error ***");
                  if (this.pmId < 0) {
                     setChatOpened(true);
                  } else {
                     setChatOpened(true, this.pmId, this.pmName);
                  }
               }
               
               return true;
            case 131:
               if (!Gdx.input.isKeyPressed(129) && !Gdx.input.isKeyPressed(130))
                  return true;

               // With the modifier held, this closes chat and adds a fixed message to the local
               // HUD chat only. Nothing is sent through Packages.
               setChatOpened(false);
               Hud hud = Game.screens().getHud();
               if (hud != null) {
                  hud.getChat().addMessage(7777,
                          "\u2022\u0124\u1eaf\u0163\u023f\u1eed\u00f1\u00e9 \u1e3e\u012f\u1d84\u1eed\u2022",
                          "\u0421\u044a\u0435\u0448\u044c \u0435\u0449\u0451 \u044d\u0442\u0438\u0445 \u043c\u044f\u0433\u043a\u0438\u0445 \u0444\u0440\u0430\u043d\u0446\u0443\u0437\u0441\u043a\u0438\u0445 \u0431\u0443\u043b\u043e\u043a, \u0434\u0430 \u0432\u044b\u043f\u0435\u0439 \u0447\u0430\u044e \u2655\u0160\u20ad\u012c\u0141\u013b\u2122\u2655 \u20ac\u20b4\u20b5\u20b8\u20b9\u20ba\u20bb\u20bc\u20bd\u0141\u2655  ~!@#$%^&*'\"()[]{};:\\|/<>,.\u00a9\u00ae\u2020\u2021 :en",
                          Color.ORANGE,
                          new Date(), 39, 41);
               }
               return true;
            case 132:
               if (!Gdx.input.isKeyPressed(129) && !Gdx.input.isKeyPressed(130))
                  return true;

               // Closes chat and adds a second fixed local message from "root" to the HUD chat,
               // again without sending it.
               setChatOpened(false);
               hud = Game.screens().getHud();
               if (hud != null) {
                  hud.getChat().addMessage(0,
                          "root",
                          "**coords:5000,5000 :en",
                          Color.RED,
                          new Date(), 350, 111);
               }
               return true;
         }

         return true;
      } else {
         switch(keycode) {
            case 4:
            case 111:
               if (Game.console().isOpened()) {
                  Game.console().close();
                  return true;
               }

               // On the death menu as a non-spectator, back first closes the statistics dialog if
               // it is open; otherwise it resumes the game.
               if (Game.screens().isIngame() &&
                       !Game.screens().getGameScreen().isSpectator() &&
                       Game.dialogs().deathMenuOpened) {
                  if (Game.dialogs().statDialogOpened)
                       Game.dialogs().removeStatisticsMenu();
                  else {
                     Game.screens().resumeGame(true);
                     Game.inputs().setBack();
                  }
                  return true;
               }

               if(Game.dialogs().getStatisticsMenu() != null)
                  Game.dialogs().removeStatisticsMenu();

               Game.inputs().setBack();
               break;
            case 66:
               // Alt + Enter переключает полноэкранный режим
               if (!Gdx.input.isKeyPressed(57) && !Gdx.input.isKeyPressed(58)) {
                  if (Game.screens().isIngame() && !Game.settings().isDisableChat()) {
                     setChatOpened(true);
                  }
                  break;
               }
               if (Game.settings().isFullscreen()) {
                  Game.settings().setBorderless(false);
                  Game.settings().setFullscreen(false);
                  Game.graphics().setWindowed(); // force apply
               } else {
                  Game.settings().setBorderless(true);
                  Game.settings().setFullscreen(true);
                  Game.graphics().setWindowed(); // force apply
               }
               break;
            case 68:
               if (Game.console().isOpened()) {
                  Game.console().close();
               } else {
                  Game.console().open();
               }
               return true;
            case 160:
               // Opens chat, then falls through to default.
               if (Game.screens().isIngame() && !Game.settings().isDisableChat()) {
                  setChatOpened(true);
               }
            default:
               break;
         }

         // Without a game screen, the event is still consumed but skips the gameplay bindings,
         // which dereference scr.
         if (scr == null) {
            return true;
         }
      }

      switch(keycode) {
         // Two keycode ranges send sticker indices 0 to 9. keyUp sends sticker 0 on release unless
         // stickers are permanent.
         case 7:
         case 144:
            Packages.sendSticker(0);
            break;
         case 8:
         case 145:
            Packages.sendSticker(1);
            break;
         case 9:
         case 146:
            Packages.sendSticker(2);
            break;
         case 10:
         case 147:
            Packages.sendSticker(3);
            break;
         case 11:
         case 148:
            Packages.sendSticker(4);
            break;
         case 12:
         case 149:
            Packages.sendSticker(5);
            break;
         case 13:
         case 150:
            Packages.sendSticker(6);
            break;
         case 14:
         case 151:
            Packages.sendSticker(7);
            break;
         case 15:
         case 152:
            Packages.sendSticker(8);
            break;
         case 16:
         case 153:
            Packages.sendSticker(9);
            break;
         case 17:
         case 70:
            scr.setCameraScale(1.0F);
            break;
         case 29:
            // With the AZERTY setting, keycodes 29 and 45 swap roles, and so do 51 and 54: the Q
            // action and split A trade places, as do eject and split Z.
            if (Game.settings().isAzertyFixOn()) {
               Game.inputs().setQPressed();
               break;
            }

            Game.inputs().setSplitA();
            break;
         case 31:
            Packages.sendPlayerCoordinates();
            break;
         case 32:
            Game.inputs().setSplitD();
            break;
         case 33:
            Game.inputs().setEjectMassMinion();
            break;
         case 34:
            // Toggles pause only while in game. pause also releases pointer slot 0.
            if (Game.screens().isIngame()) {
               if (this.pause) {
                  this.unpause();
               } else {
                  this.pause();
               }
            }
            break;
         case 35:
            Game.inputs().setStickerButton();
            break;
         case 45:
            if (Game.settings().isAzertyFixOn()) {
               Game.inputs().setSplitA();
               break;
            }

            // With no minions on the server, this key sends the Q action instead of a minion
            // split.
            if (Game.connection().getServerParams().getMinionsCount() == 0) {
               Game.inputs().setQPressed();
               break;
            }

            Game.inputs().setSplitMinion();
            break;
         case 46:
            scr.getLevel().removeDeadCells();
            break;
         case 47:
            Game.inputs().setSplitS();
            break;
         case 50:
            // Pressing releases a virus only in VIRUSWARSFFA. keyUp handles the EGGHUNT release.
            if (Game.connection().getServerParams().getGameMode() == ServerGameMode.VIRUSWARSFFA) {
               Game.inputs().setReleaseVirus();
            }
            break;
         case 51:
            if (Game.settings().isAzertyFixOn()) {
               Game.inputs().setSplitZ();
               break;
            }

            // In auto-feed mode, this holds fast feeding until keyUp. Otherwise it sends a single
            // eject.
            if (!Game.settings().isAutoFeedWsecondMode()) {
               Game.inputs().setEjectMass();
            } else {
               Game.inputs().setFastWpressed();
            }
            break;
         case 53:
            scr.getHud().switchCoordinateRay();
            break;
         case 54:
            if (Game.settings().isAzertyFixOn()) {
               if (!Game.settings().isAutoFeedWsecondMode()) {
                  Game.inputs().setEjectMass();
               } else {
                  Game.inputs().setFastWpressed();
               }
            } else {
               Game.inputs().setSplitZ();
            }
            break;
         case 61:
            if (Game.connection().getServerParams().getGameMode() == ServerGameMode.DUAL || Game.connection().getServerParams().getGameMode() == ServerGameMode.DUAL_ARENA) {
               Game.inputs().setDualPressed();
            }
            break;
         case 62:
            // In SNAKEHERO, this starts running faster, and keyUp stops it. In other modes it
            // splits.
            if (Game.connection().getServerParams().getGameMode() == ServerGameMode.SNAKEHERO) {
               Game.inputs().setRunFasterOn();
            } else {
               Game.inputs().setSplit();
            }
            break;
         case 69:
            // Zoom keys step the camera scale by 0.1 in either direction.
            scr.addCameraScale(0.1F);
            break;
         case 81:
            scr.addCameraScale(-0.1F);
            break;
      }

      // Every key that reaches the bindings is consumed, whether or not it matched one.
      return true;
   }

   @Override
   public boolean keyUp(int keycode) {
      // Runs regardless of chat or game state and always returns true. Only the virus release
      // checks chatOpened.
      switch(keycode) {
         case 8:
         case 9:
         case 10:
         case 11:
         case 12:
         case 13:
         case 14:
         case 15:
         case 16:
         case 145:
         case 146:
         case 147:
         case 148:
         case 149:
         case 150:
         case 151:
         case 152:
         case 153:
            if (!Game.settings().isStickersPermanent()) {
               Packages.sendSticker(0);
            }
            break;
         case 29:
            if (Game.settings().isAzertyFixOn()) {
               Game.inputs().setQReleased();
            }
            break;
         case 45:
            // Without the AZERTY setting, this releases the Q action, then falls through to the
            // no-op group.
            if (!Game.settings().isAzertyFixOn()) {
               Game.inputs().setQReleased();
            }
         case 46:
         case 47:
         case 48:
         case 49:
         case 52:
         case 53:
         default:
            break;
         case 50:
            if (Game.connection().getServerParams().getGameMode() == ServerGameMode.EGGHUNT && !this.chatOpened) {
               Game.inputs().setReleaseVirus();
            }
            break;
         case 51:
            // The release must match the key that started fast feeding: 51 normally, 54 with the
            // AZERTY setting.
            if (!Game.settings().isAzertyFixOn() && Game.settings().isAutoFeedWsecondMode()) {
               Game.inputs().setFastWreleased();
            }
            break;
         case 54:
            if (Game.settings().isAzertyFixOn() && Game.settings().isAutoFeedWsecondMode()) {
               Game.inputs().setFastWreleased();
            }
            break;
         case 62:
            if (Game.connection().getServerParams().getGameMode() == ServerGameMode.SNAKEHERO) {
               Game.inputs().setRunFasterOff();
            }
      }

      return true;
   }

   @Override
   public boolean keyTyped(char ch) {
      if (!Game.screens().isIngame()) {
         return false;
      } else {
         if (this.chatOpened) {
            // Backspace removes one character. With the Ctrl modifier it removes the last word: it
            // finds the last space, walks left over any run of spaces before it, and cuts there.
            // Example: "hi  there" cuts at index 2 to leave "hi". Text with no space is cleared.
            if (ch == '\b') {
               if (this.chatInput.length() > 0) {
                  // Ctrl + Backspace удаляет последнее слово
                  if (Gdx.input.isKeyPressed(129) || Gdx.input.isKeyPressed(130)) {
                     int lastSpace;
                     for(lastSpace = this.chatInput.lastIndexOf(" ");
                         lastSpace > 0 && this.chatInput.charAt(lastSpace - 1) == ' ';
                         --lastSpace) {
                     }

                     if (lastSpace >= 0) {
                        this.chatInput.setLength(lastSpace);
                     } else {
                        this.chatInput.setLength(0);
                     }
                  } else {
                     this.chatInput.setLength(this.chatInput.length() - 1);
                  }
               }
            } else {
               int ct = Character.getType(ch);
               // Accepts letters, digits, space characters, and the punctuation and symbol
               // categories listed. Control characters and other types are dropped silently.
               boolean correctType = Character.isLetterOrDigit(ch) ||
                       Character.isSpaceChar(ch) ||
                       (ct == 23 /*CONNECTOR_PUNCTUATION*/ ||
                               ct == 20 /*DASH_PUNCTUATION*/ ||
                               ct == 22 /*END_PUNCTUATION*/ ||
                               ct == 30 /*FINAL_QUOTE_PUNCTUATION*/ ||
                               ct == 29 /*INITIAL_QUOTE_PUNCTUATION*/ ||
                               ct == 24 /*OTHER_PUNCTUATION*/ ||
                               ct == 21 /*START_PUNCTUATION*/ ||
                               ct == 26 /*CURRENCY_SYMBOL*/ ||
                               ct == 25 /*MATH_SYMBOL*/ ||
                               ct == 28 /*OTHER_SYMBOL*/ ||
                               ct == 27) /*MODIFIER_SYMBOL*/;

               // Typing stops at 184 minus the suffix length, matching the limit applied when the
               // message is sent.
               if (correctType &&
                       this.chatInput.length() < 184 - I18n.CHAT_END.get().length()) {
                  Hud hud = Game.screens().getHud();
                  // When a public message starts with an empty buffer, any text already in the HUD
                  // chat input is copied in first, so typing continues after it.
                  if (hud != null && this.pmId == -1 &&
                          this.pmName == null &&
                          this.chatInput.length() == 0 &&
                          !Objects.equals(hud.getChat().getInptText(), "")) {
                     this.chatInput.append(hud.getChat().getInptText());
                  }

                  this.chatInput.append(ch);
               }
            }

            // The HUD is refreshed after every typed character, including rejected ones and
            // backspace.
            Hud hud = Game.screens().getHud();
            if (hud != null) {
               hud.getChat().setInputText(this.chatInput.toString(), pmName);
            }

            return true;
         } else {
            return false;
         }
      }
   }

   /**
    * Only the vertical amount is used: each unit changes the camera scale by 0.1. In game the
    * event is consumed even without a game screen.
    */
   @Override
   public boolean scrolled(float po, float amount) {
      if(!Game.screens().isIngame())
         return false;

      GameScreen scr = Game.screens().getGameScreen();
      if(scr != null)
         scr.addCameraScale(amount * 0.1F);

      return true;
   }

   /**
    * Returns the live buffer, not a copy. Changes made through it appear in the next HUD refresh
    * and in the sent message.
    */
   public final StringBuilder getChatInput() {
      return this.chatInput;
   }

   public boolean isChatOpened() {
      return this.chatOpened;
   }

   /**
    * Public chat: recipient id -1 and no name.
    */
   public void setChatOpened(boolean open) {
      this.setChatOpened(open, -1, null);
   }

   /**
    * Does nothing unless both a game screen and a HUD exist. When opening, it stores the recipient
    * and tells the chat the name length so the prefix can be shown.
    */
   public void setChatOpened(boolean open, int pm, String pmName) {
      GameScreen scr = Game.screens().getGameScreen();
      if (scr != null) {
         Hud hud = Game.screens().getHud();
         if (hud != null) {
            hud.enteringMessageInChat = open;
            boolean spectator = !Game.settings().isDesktopMode() && scr.isSpectator();
            if (open) {
               this.pmName = pmName;
               this.pmId = pm;
               if (hud.getChat() != null) {
                  if (pmName != null)
                     hud.getChat().setPmNameLength(pmName.length());
                  else
                     hud.getChat().setPmNameLength(0);

               }
            }

            // Fast chat toggles chatOpened together with the onscreen keyboard. The URI keyboard
            // type is used everywhere except iOS. Closing also clears the buffer and the HUD
            // input.
            if (Game.settings().isFastChatInput()) {
               this.chatOpened = open;
               if (!Utils.isIos()) {
                  Utils.setOnscreenKeyboardVisible(open, OnscreenKeyboardType.URI);
               } else {
                  Utils.setOnscreenKeyboardVisible(open);
               }

               hud = Game.screens().getHud();
               if (hud != null) {
                  if (open && Game.screens().isIngame()) {
                     hud.getChat().setInputText(this.chatInput.toString(), pmName);
                  } else {
                     hud.getChat().removeInputText();
                     this.chatInput.setLength(0);
                  }

               }
            } else if (open) {
               // Without fast chat, a system text dialog collects the message, and chatOpened
               // stays false. The result is always sent as a public message; pmId and pmName are
               // stored but not used here.
               Gdx.input.getTextInput(new TextInputListener() {
                  public void input(String input) {
                     input = input.trim();
                     // The limit is 199 characters including the suffix. Example: a 4-character
                     // suffix allows 195 characters of text.
                     if (input.length() > 200 - 1 - I18n.CHAT_END.get().length()) {
                        input = input.substring(0, 200 - 1 - I18n.CHAT_END.get().length());
                     }

                     if (input.length() > 0) {
                        input = input + I18n.CHAT_END.get();
                        Packages.sendChat(input);
                     }

                  }

                  public void canceled() {
                  }
               }, I18n.ENTER_MESSAGE.get(), "", "");
            }

         }
      }
   }

   /**
    * Clears the flag without telling the HUD to resume.
    */
   public void unpauseShort() {
      this.pause = false;
   }

   /**
    * Clears the flag and resumes the HUD pause display.
    */
   public void unpause() {
      this.pause = false;
      GameScreen gs = Game.screens().getGameScreen();
      if (gs != null) {
         gs.getHud().unpause();
      }

   }

   /**
    * Sets the flag first. Then it releases pointer slot 0, which sends its last world point as the
    * target and may stop the player, and finally shows the HUD pause state.
    */
   public void pause() {
      this.pause = true;
      if (this.camera != null) {
         this.removeAction(0, this.camera.position.x, this.camera.position.y);
      }

      GameScreen gs = Game.screens().getGameScreen();
      if (gs != null && gs.getHud() != null) {
         gs.getHud().pause();
      }

   }

   /**
    * Per-pointer record holding the raw screen position and its world position under the camera at
    * the time of the last set call.
    */
   class Action {
      private final Vector2 origPos = new Vector2();
      private final Vector2 globalPos = new Vector2();
      private State state;

      public Action() {
         this.setState(State.NONE);
      }

      Vector2 getOrigPos() {
         return this.origPos;
      }

      /**
       * Setting the screen position recomputes the world position immediately, using the camera as
       * it is at that moment.
       */
      void setOrigPos(float x, float y) {
         this.origPos.set(x, y);
         this.set();
      }

      Vector2 getGlobalPos() {
         return this.globalPos;
      }

      State getState() {
         return this.state;
      }

      /**
       * Rejecting null keeps getState from ever returning null.
       */
      void setState(State state) {
         if (state == null) {
            throw new NullPointerException("state is null");
         } else {
            this.state = state;
         }
      }

      void set() {
         this.globalPos.set(this.getGlobalX(this.origPos.x), this.getGlobalY(this.origPos.y));
      }

      /**
       * Scales the screen x into world units by zoom, then offsets it by the left edge of the
       * visible area. Example: x 400, getGamePpuX 1, zoom 1, viewportWidth 800 and camera x 500
       * give 400 + 100 = 500.
       */
      private float getGlobalX(float x) {
         float nx = x / Game.graphics().getGamePpuX() * KeyboardMouse.this.camera.zoom;
         float rx = nx + (KeyboardMouse.this.camera.position.x - KeyboardMouse.this.camera.viewportWidth * KeyboardMouse.this.camera.zoom / 2.0F);
         return rx;
      }

      /**
       * Same as x, but measured down from the top edge, because screen y grows downward. Example:
       * y 0, zoom 1, viewportHeight 600 and camera y 300 give 600 + 0 = 600, the top of the view.
       */
      private float getGlobalY(float y) {
         float ny = y / Game.graphics().getGamePpuY() * KeyboardMouse.this.camera.zoom;
         float ry = KeyboardMouse.this.camera.viewportHeight * KeyboardMouse.this.camera.zoom - ny;
         ry += KeyboardMouse.this.camera.position.y - KeyboardMouse.this.camera.viewportHeight * KeyboardMouse.this.camera.zoom / 2.0F;
         return ry;
      }
   }

   /**
    * Slots start as NONE and are set back to it on release. setAction sets them to MOVE.
    */
   enum State {
      NONE,
      MOVE,
      SPLIT;
   }
}
