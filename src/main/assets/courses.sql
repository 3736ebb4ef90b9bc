-- The course app's tables, as its SQL names them
CREATE TABLE users_tb (user_id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, email TEXT);
CREATE TABLE course_tb (course_id TEXT PRIMARY KEY, course_name TEXT, course_description TEXT, course_image TEXT, course_duration TEXT, main_category_id TEXT);
CREATE TABLE module_tb (module_id TEXT PRIMARY KEY, module_name TEXT, course_id TEXT);
CREATE TABLE quiz_tb (question_id TEXT PRIMARY KEY, question TEXT, op1 TEXT, op2 TEXT, op3 TEXT, op4 TEXT, ans TEXT, course_id TEXT);
CREATE TABLE user_course_tb (user_id TEXT, course_name TEXT, complete_status TEXT, course_id TEXT, main_category_id TEXT, is_purchase TEXT, certificate_name TEXT);
CREATE TABLE user_module_tb (user_id TEXT, module_id TEXT, complete_status TEXT, course_id TEXT);
-- The catalogue: its categories (the drawer's list), courses, modules and quizzes
CREATE TABLE main_category_tb (main_category_id TEXT PRIMARY KEY, main_category_name TEXT);
INSERT INTO main_category_tb VALUES
 ('1', 'Programming'),
 ('2', 'Design');
INSERT INTO course_tb VALUES
 ('1', 'Java Basics', 'Variables, control flow, classes and objects.', 'course.png', '4 Weeks', '1'),
 ('2', 'Android Apps', 'Activities, layouts, lists and storage on Android.', 'course.png', '6 Weeks', '1'),
 ('3', 'Web Design', 'Page layout, colour and type for the web.', 'course.png', '3 Weeks', '2');
INSERT INTO module_tb VALUES
 ('1', 'Variables and Types', '1'),
 ('2', 'Control Flow', '1'),
 ('3', 'Classes and Objects', '1'),
 ('4', 'Activities', '2'),
 ('5', 'Layouts', '2'),
 ('6', 'Lists', '2'),
 ('7', 'Layout Grids', '3'),
 ('8', 'Colour and Type', '3');
INSERT INTO quiz_tb VALUES
 ('1', 'Which type holds whole numbers?', 'int', 'double', 'String', 'boolean', 'int', '1'),
 ('2', 'Which keyword makes a class?', 'class', 'new', 'void', NULL, 'class', '1'),
 ('3', 'Which loop runs at least once?', 'for', 'while', 'do-while', NULL, 'do-while', '1'),
 ('4', 'Which operator compares two ints?', '=', '==', NULL, NULL, '==', '1'),
 ('5', 'Which method starts a Java program?', 'run', 'start', 'main', 'init', 'main', '1'),
 ('6', 'Which class is a screen of an app?', 'Activity', 'Intent', 'Bundle', 'View', 'Activity', '2'),
 ('7', 'Which object starts another screen?', 'Intent', 'Cursor', 'Toast', NULL, 'Intent', '2'),
 ('8', 'Which view shows a scrolling list?', 'TextView', 'RecyclerView', 'Button', NULL, 'RecyclerView', '2'),
 ('9', 'Where are layouts kept?', 'res/layout', 'assets', 'libs', NULL, 'res/layout', '2'),
 ('10', 'Which method runs when a screen is made?', 'onCreate', 'onStop', 'onPause', 'onDestroy', 'onCreate', '2'),
 ('11', 'Which tag makes a link?', 'a', 'p', 'div', 'img', 'a', '3'),
 ('12', 'Which language styles a page?', 'HTML', 'CSS', 'SQL', NULL, 'CSS', '3'),
 ('13', 'Which unit follows the font size?', 'em', 'kg', NULL, NULL, 'em', '3'),
 ('14', 'Which layout places items in rows and columns?', 'grid', 'inline', 'none', NULL, 'grid', '3'),
 ('15', 'Which colour code is white?', '#FFFFFF', '#000000', '#FF0000', NULL, '#FFFFFF', '3');
